/*
 * A loading indicator: a rounded, semi-transparent panel with a small indeterminate spinner and a
 * text label inside. The constructor builds the panel and fills the nested config object with the
 * look it just applied. Callers get that object from getStyleConfig, chain its setters, then call
 * commitChange_ReqOnUIThread, which runs changeStyle to copy the values onto the child views.
 * showLoading always shows the spinner and shows the label only for non-null tips. Both runtime
 * methods swallow any Throwable.
 */
package net.youmi.android.libs.webjs.view.webview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.youmi.android.libs.common.util.Util_System_Display_DisplayInfo;

class View_SDKWebView_LoadingView extends LinearLayout {


    private ProgressBar mProgressBar;

    private TextView mTipsView;


    /**
     * Holds pending style values for one bound view. Setters only store a value and return this
     * for chaining, so nothing changes on screen until commitChange_ReqOnUIThread. The private
     * constructor lets only the outer view create and bind it.
     */
    static class Config_View_SDKWebView_LoadingView {


        /**
         * 对应LinearLayout.setOrientation(int);<br>
         * Horizontal Orientation.
         */
        public static final int STYPE_HORIZONTAL = 0x0;
        /**
         * 对应LinearLayout.setOrientation(int);<br>
         * Vertical Orientation.
         */
        public static final int STYPE_VERTICAL = 0x1;

        private View_SDKWebView_LoadingView mLoadingView;

        /**
         * -1 means "not set": changeStyle applies a size only when it is above 0, so 0 or a
         * negative value keeps the label's current size.
         */
        private float mTextSize = -1;

        private int mTextColor = Color.WHITE;

        /**
         * When null, changeStyle leaves the progress bar's current indeterminate drawable in
         * place.
         */
        private Drawable mLoadingIndeterminateDrawable;

        private int mOrientationStyle = STYPE_HORIZONTAL;

        /**
         * Same alpha-150 black as the constructor's panel. It is applied only when the view's
         * background is a ShapeDrawable.
         */
        private int mBackgroundColor = Color.argb(150, 0, 0, 0);

        private Config_View_SDKWebView_LoadingView(View_SDKWebView_LoadingView loadingView) {
            mLoadingView = loadingView;
        }

        public int getTextColor() {
            return mTextColor;
        }

        public Config_View_SDKWebView_LoadingView setTextColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        public float getTextSize() {
            return mTextSize;
        }

        public Config_View_SDKWebView_LoadingView setTextSize(float textSize) {
            mTextSize = textSize;
            return this;
        }

        public Config_View_SDKWebView_LoadingView setLoadingIndeterminateDrawable(Drawable drawable) {
            mLoadingIndeterminateDrawable = drawable;
            return this;
        }

        public Drawable getLoadingIndeterminateDrawable() {
            return mLoadingIndeterminateDrawable;
        }

        public int getOrientationStyle() {
            return mOrientationStyle;
        }

        public Config_View_SDKWebView_LoadingView setOrientationStyle(int orientationStyle) {
            this.mOrientationStyle = orientationStyle;
            return this;
        }

        public Config_View_SDKWebView_LoadingView setBackgroundColor(int backgroundColor) {
            this.mBackgroundColor = backgroundColor;
            return this;
        }

        public int getBackgroundColor() {
            return mBackgroundColor;
        }


        /**
         * changeStyle touches views, so Android requires this call on the UI thread. It does
         * nothing if no view is bound.
         */
        public void commitChange_ReqOnUIThread() {
            if (mLoadingView != null) {

                mLoadingView.changeStyle();
            }
        }
    }


    private Config_View_SDKWebView_LoadingView mConfig;


    View_SDKWebView_LoadingView(Context context) {
        super(context);

        // 这里要把布局搞起来
        Util_System_Display_DisplayInfo displayInfo = Util_System_Display_DisplayInfo.getInstance(context);

        // All four paddings share 8 scaled by fitPixels; px is then reused for the 5-unit corner
        // radius.
        int px = displayInfo.fitPixels(8);
        int top = px;
        int left = px;
        int right = px;
        int bottom = px;

        // RoundRectShape takes eight radii, an x and a y value for each of the four corners. All
        // are equal here, and the null inset makes the shape solid.
        px = displayInfo.fitPixels(5);
        float[] outerRadii = new float[]{px, px, px, px, px, px, px, px};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawablePopupBg = new ShapeDrawable(roundRectShape);
        int color = Color.argb(150, 0, 0, 0);
        drawablePopupBg.getPaint().setColor(color);

        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(left, top, right, bottom);
        // changeStyle later recolors this same ShapeDrawable's paint in place, instead of setting
        // a new background.
        setBackgroundDrawable(drawablePopupBg);


        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        int margin = displayInfo.fitPixels(3);
        // One LayoutParams object serves both children, giving each a centered position and a
        // margin of 3 scaled units.
        lp.setMargins(margin, margin, margin, margin);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar, lp);

        mTipsView = new TextView(context);
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setTextSize(12);
        addView(mTipsView, lp);


        // The config mirrors what the constructor built, so a commit with no setter calls
        // reapplies the same look. The drawable it records is the progress bar's own default.
        mConfig = new Config_View_SDKWebView_LoadingView(this);
        mConfig.setOrientationStyle(Config_View_SDKWebView_LoadingView.STYPE_HORIZONTAL);
        mConfig.setLoadingIndeterminateDrawable(mProgressBar.getIndeterminateDrawable());
        mConfig.setTextColor(Color.WHITE);
        mConfig.setTextSize(12);


    }

    void showLoading(String tips) {
        try {


            // 设置状态
            if (tips == null) {
                mTipsView.setVisibility(GONE);
            } else {
                mTipsView.setVisibility(VISIBLE);
            }

            mTipsView.setText(tips);
            mProgressBar.setVisibility(VISIBLE);

        } catch (Throwable e) {
        }
    }

    private void changeStyle() {
        try {

            if (mConfig == null) {
                return;
            }

            int oldOrientationStyle = getOrientation();
            // Orientation is reset only when it differs from the configured one.
            if (oldOrientationStyle != mConfig.getOrientationStyle()) {
                setOrientation(mConfig.getOrientationStyle());
            }

            // A positive size is required, so the -1 default leaves the constructor's size of 12.
            if (mConfig.getTextSize() > 0) {
                mTipsView.setTextSize(mConfig.getTextSize());
            }

            // Color is applied on every commit, because it always has a value (white by default).
            mTipsView.setTextColor(mConfig.getTextColor());

            if (mConfig.getLoadingIndeterminateDrawable() != null) {
                mProgressBar.setIndeterminateDrawable(mConfig.getLoadingIndeterminateDrawable());
            }

            Drawable background = getBackground();
            // The check skips recoloring if something else replaced the background with a drawable
            // that is not a ShapeDrawable.
            if (background != null && background instanceof ShapeDrawable) {
                ShapeDrawable drawablePopupBg = (ShapeDrawable) background;
                drawablePopupBg.getPaint().setColor(mConfig.getBackgroundColor());
            }


        } catch (Throwable e) {
        }
    }

    Config_View_SDKWebView_LoadingView getStyleConfig() {
        return mConfig;
    }

}
