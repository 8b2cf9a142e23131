/*
 * A vertical layout that puts a loading header above a content view supplied by a subclass, and
 * turns a downward drag at the content's top into pull-to-refresh. Once the header has its real
 * height, negative top padding hides it above the visible area. The interception logic decides
 * when a drag becomes a pull. From then on, onTouchEvent scrolls the whole layout and moves the
 * header between the pull and release states. A release past the header height starts refreshing
 * and notifies the listener. SmoothScrollRunnable animates scroll changes, and while it runs both
 * touch handlers swallow every event.
 */
package net.youmi.android.libs.webjs.widget.refreshframe;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * Pulling down is shown as a negative scrollY of this layout, so the pulled-out distance is always
 * Math.abs(getScrollY()).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    /**
     * 滚动到一定距离需要的时间长
     */
    private static final int SCROLL_DURATION = 150;

    /**
     * 用于显示的偏移的值
     */
    private static final float OFFSET_RADIO = 2.0f;

    /**
     * 顶部高度，在calculateHeaderLayoutSize中赋值
     */
    private int mHeaderCurrentHeight;

    /**
     * 内容view，可以是webview,listview等
     */
    protected T mContentLayout;

    /**
     * 上一次触摸事件的y坐标
     */
    private float mLastMotionY = -1;

    /**
     * 顶部的layout
     */
    private LoadingLayout mHeaderLayout;

    /**
     * 下拉刷新监听器
     */
    private OnRefreshListener<T> mRefreshListener;

    /**
     * Set once the current gesture is judged to be a pull. Both touch handlers share it, so after
     * it turns true every later event of the gesture is intercepted and goes to onTouchEvent.
     */
    private boolean mIsNeedToCallTouchEvent = false;

    private int mTouchSlop;

    /**
     * This class assigns only RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. A value
     * of REFRESHING blocks further header state changes until setPullDownRefreshComplete runs.
     */
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.RESET;

    /**
     * 平滑的滚动，内部使用
     */
    @SuppressWarnings("unchecked")
    private SmoothScrollRunnable mSmoothScrollRunnable;

    /**
     * scroll状态
     */
    private boolean mIsLayoutScrolling = false;

    /**
     * 是否经历了down事件
     */
    private boolean mHasRecordTouchDown = false;

    /**
     * 构造器
     * 
     * @param context
     * @param extendObjects
     */
    public PullToRefreshBase(Context context, Object... extendObjects) {
        super(context);
        init(context, extendObjects);
    }

    private void init(Context context, Object... extendObjects) {
        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(Color.WHITE);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // added顶部（0,负数）
        mHeaderLayout = new HeaderLoadingLayout(context);
        // The header is added first so that it sits above the content in the vertical order, which
        // the negative top padding relies on.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // added 内容（0,0）
        mContentLayout = createRefreshableView(context, extendObjects);
        addView(mContentLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        ViewTreeObserver vto = getViewTreeObserver();
        // The header's height is only known after the first layout pass, so the offset is computed
        // there, and the listener removes itself so this runs once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 初始化后，获取顶部layout的宽高，然后向上偏移
                calculateHeaderLayoutSize();
                // 初始化后，移除
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void calculateHeaderLayoutSize() {
        if (mHeaderLayout != null) {
            mHeaderCurrentHeight = mHeaderLayout.getHeight();
            // The header height becomes the refresh threshold. Hiding it with negative top padding
            // equal to its measured height means a scrollY of minus that height fully reveals it.
            setPadding(getPaddingLeft(), -mHeaderLayout.getMeasuredHeight(), getPaddingRight(), getPaddingBottom());
        } else {
            mHeaderCurrentHeight = 0;
        }
    }

    protected void calculateContentLayoutSize(int w, int h) {
        if (mContentLayout != null) {
            LayoutParams lp = (LayoutParams) mContentLayout.getLayoutParams();
            // The content is made exactly as tall as this layout, so it fills the viewport while
            // the header stays off-screen above it. Layout is requested only when the height
            // actually changes.
            if (lp.height != h) {
                lp.height = h;
                mContentLayout.requestLayout();
            }
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateHeaderLayoutSize();
        calculateContentLayoutSize(w, h);

        // 执行requestLayout，防止布局view的时候没有效果
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {

        // While an animated scroll is running, every event is taken here and the recorded down is
        // dropped, so a drag that began mid-animation is never treated as a pull.
        if (mIsLayoutScrolling) {
            mHasRecordTouchDown = false;
            // 拦截事件
            return true;
        }

        int action = event.getAction();
        // An up or cancel ends the gesture, so the pull decision is cleared and the event goes to
        // the child untouched.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsNeedToCallTouchEvent = false;
            return false;
        }

        if (action != MotionEvent.ACTION_DOWN && mIsNeedToCallTouchEvent) {
            // 直接拦截事件
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {

                if (false == mHasRecordTouchDown) {
                    break;
                }

                float deltaY = event.getY() - mLastMotionY;

                // Moves smaller than the touch slop are ignored unless a refresh is in progress,
                // so small jitters don't start a pull.
                if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing()) {
                    mLastMotionY = event.getY();

                    if (isReadyForPullDown()) {
                        // The gesture is taken when the layout is already pulled out or the finger
                        // moved down by more than half a pixel. An upward drag from the resting
                        // position therefore stays with the content.
                        mIsNeedToCallTouchEvent = (Math.abs(getScrollY()) > 0 || deltaY > 0.5f);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                mLastMotionY = event.getY();
                mIsNeedToCallTouchEvent = false;
                mHasRecordTouchDown = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mHasRecordTouchDown = false;
                break;
        }

        return mIsNeedToCallTouchEvent;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        if (mIsLayoutScrolling) {
            mHasRecordTouchDown = false;
            return true;
        } else {
            boolean handled = false;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE: {

                    if (false == mHasRecordTouchDown) {
                        break;
                    }

                    float deltaY = ev.getY() - mLastMotionY;
                    mLastMotionY = ev.getY();

                    if (isReadyForPullDown()) {
                        // The finger movement is halved to give resistance: a 40 px drag scrolls
                        // the header 20 px.
                        pullHeaderLayout(deltaY / OFFSET_RADIO);
                        handled = true;
                    } else {
                        // Once the content is no longer at its top, the gesture stops counting as
                        // a pull, so the release below does nothing.
                        mIsNeedToCallTouchEvent = false;
                    }

                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    mLastMotionY = ev.getY();
                    mIsNeedToCallTouchEvent = false;
                    mHasRecordTouchDown = true;
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (mHasRecordTouchDown) {
                        mHasRecordTouchDown = false;

                        if (mIsNeedToCallTouchEvent) {

                            mIsNeedToCallTouchEvent = false;

                            // A release that happens before the threshold is reached only scrolls
                            // back. Past the threshold, the refresh starts first so that
                            // resetHeaderLayout sees REFRESHING and keeps the header showing.
                            if (isReadyForPullDown()) {

                                // 松开时已拉过刷新距离，则开始刷新
                                if (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                                    startRefreshing();
                                    handled = true;
                                }

                                // 重置
                                resetHeaderLayout();
                            }
                        }
                    }
                    break;
            }
            return handled;
        }
    }

    public void refresh() {
        // Posted so the header height from layout is available before scrolling to reveal the
        // header and starting the refresh.
        post(new Runnable() {
            @Override
            public void run() {
                if (mHeaderLayout != null) {
                    smoothScrollTo(-mHeaderCurrentHeight);
                }
                startRefreshing();
            }
        });
    }

    protected void pullHeaderLayout(float delta) {

        // This clamps an upward drag at the resting position. With scrollY -10 and delta -15, -10
        // + 15 = 5 ≥ 0, so the layout snaps to 0 instead of scrolling the header out past the top.
        if (delta < 0 && (getScrollY() - delta) >= 0) {
            scrollTo(0, 0);
            return;
        }

        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());

        // During a refresh the header may still be dragged, but its state is left as REFRESHING.
        if (isPullRefreshing()) {
            return;
        }

        // With a 120 px header, a pull of 130 px gives RELEASE_TO_REFRESH and a pull of 80 px
        // gives PULL_TO_REFRESH.
        if (scrollY >= mHeaderCurrentHeight) {
            mPullDownState = ILoadingLayout.State.RELEASE_TO_REFRESH;
        } else {
            mPullDownState = ILoadingLayout.State.PULL_TO_REFRESH;
        }

        mHeaderLayout.setState(mPullDownState);
    }

    protected void resetHeaderLayout() {
        // 得到当前被拉出来的距离
        int scrollY = Math.abs(getScrollY());
        boolean isRefreshing = isPullRefreshing();

        // 正在刷新且拉出距离不超过顶部高度时，复位
        if (isRefreshing && scrollY <= mHeaderCurrentHeight) {
            smoothScrollTo(0);
            return;
        }

        if (isRefreshing) {
            smoothScrollTo(-mHeaderCurrentHeight);
        } else {
            smoothScrollTo(0);
        }
    }

    /**
     * 开始刷新
     */
    protected void startRefreshing() {
        // Repeated calls during a refresh are ignored, so the listener fires at most once per
        // refresh.
        if (isPullRefreshing()) {
            return;
        }

        if (mHeaderLayout != null) {
            mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        }

        mPullDownState = ILoadingLayout.State.REFRESHING;

        if (mRefreshListener != null) {
            // The listener is called after the same 150 ms used by the scroll animation, so the
            // header usually reaches its position first.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }, SCROLL_DURATION);
        }
    }

    protected boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    /**
     * 创建refresh内容view
     * 
     * @param context
     * @param extendObjects
     * @return
     */
    protected abstract T createRefreshableView(Context context, Object... extendObjects);

    /**
     * 是否已经准备好下拉
     * 
     * @return
     */
    protected abstract boolean isReadyForPullDown();

    private void smoothScrollTo(int newScrollValue) {
        smoothScrollTo(newScrollValue, SCROLL_DURATION, 0);
    }

    @SuppressWarnings("unchecked")
    private void smoothScrollTo(int newScrollValue, long duration, long delayMillis) {
        // Any running animation is stopped first, so only one runnable drives scrollY at a time.
        if (null != mSmoothScrollRunnable) {
            mSmoothScrollRunnable.stop();
        }

        // When the layout is already at the target, no animation is created.
        if (this.getScrollY() != newScrollValue) {
            mSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), newScrollValue, duration);
            postDelayed(mSmoothScrollRunnable, delayMillis);
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 停止下拉刷新的refresh,重置
     */
    @Override
    public void setPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            // The state is set to RESET before resetHeaderLayout runs, so that call sees no
            // refresh and scrolls fully back to 0. The header view itself is reset only after the
            // scroll duration.
            mPullDownState = ILoadingLayout.State.RESET;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHeaderLayout.setState(ILoadingLayout.State.RESET);
                }
            }, SCROLL_DURATION);
            resetHeaderLayout();
        }
    }

    @Override
    public T getRefreshableView() {
        return mContentLayout;
    }

    @Override
    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public interface OnRefreshListener<V extends View> {
        public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
    }

    final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator;
        private final int mScrollFromY;
        private final int mScrollToY;
        private final int mDistanceY;
        private final long mDuration;

        private boolean mContinueRunning = true;
        private long mStartTime = -1L;
        private int mCurrentY = -1;

        // 动画每秒要刷新的frame数
        private final static int mFps = 120;

        /**
         * 
         * @param fromY
         *            当前的y的位置
         * @param toY
         *            执行后的y的位置
         * @param duration
         *            执行到toY的总时间数
         */
        public SmoothScrollRunnable(int fromY, int toY, long duration) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mDuration = duration;
            // The distance is measured from the start toward the target. Going from 0 to -120
            // gives 120, and each frame subtracts the interpolated part of it from the start.
            mDistanceY = mScrollFromY - mScrollToY;
            mInterpolator = new DecelerateInterpolator();
        }

        @Override
        public void run() {
            // With a zero or negative duration the layout jumps straight to the target without
            // marking itself as scrolling.
            if (mDuration <= 0) {
                // 直接执行
                PullToRefreshBase.this.scrollTo(0, mScrollToY);
                return;
            }

            mIsLayoutScrolling = true;

            // The first frame only records the start time, and movement begins on the next frame.
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {
                /**
                 * 减缓的线性值(0到1)
                 */
                final long enlargement = 1000l;
                // Elapsed time is scaled to thousandths and clamped to 0..1000. With a 150 ms
                // duration and 75 ms elapsed, the value is 500, and the decelerate curve gives
                // 0.75. For the 0 to -120 case that is round(120 × 0.75) = 90, so the layout moves
                // to -90.
                long normalizedTime = (enlargement * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, enlargement), 0l);

                // 指插值器生成的距离，插值器负责控制动画
                final int deltaY = Math.round((mDistanceY) * mInterpolator.getInterpolation(normalizedTime / (float) enlargement));
                mCurrentY = mScrollFromY - deltaY;
                PullToRefreshBase.this.scrollTo(0, mCurrentY);
            }

            // 如果没有执行到duration,继续执行
            if (mContinueRunning && mScrollToY != mCurrentY) {
                // 每秒重画fps次,所以必须使用delayed
                PullToRefreshBase.this.postDelayed(this, 1000 / mFps);
            } else {

                mIsLayoutScrolling = false;
            }
        }

        /**
         * Pending frames are removed so a stopped animation never moves the view again, and the
         * layout no longer counts as scrolling.
         */
        public void stop() {
            mContinueRunning = false;
            PullToRefreshBase.this.removeCallbacks(this);
            mIsLayoutScrolling = false;
        }
    }
}
