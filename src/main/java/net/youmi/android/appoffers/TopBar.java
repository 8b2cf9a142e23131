/*
 * Builds a horizontal bar of three white text views: the title takes the spare width, while the
 * status and points texts wrap their content. setOffers fills the title, clears the status and
 * calls refresh, which reads the points store and the currency name again on each call.
 */
package net.youmi.android.appoffers;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Top bar of the native offer list screen: the list title, a status text and the user's points
 */
class TopBar extends LinearLayout {

    private Activity activity;

    private TextView title;

    private TextView status;

    private TextView points;

    TopBar(Activity activity, ScreenMetrics config) {
        super(activity);
        this.activity = activity;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(activity);
        status = new TextView(activity);
        points = new TextView(activity);
        title.setTextColor(Color.WHITE);
        status.setTextColor(Color.WHITE);
        points.setTextColor(Color.WHITE);
        // A width of 0 with weight 1 lets the title take all space left after the two wrapped
        // views, which pushes status and points to the right end.
        addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(status, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(points, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the current points */
    void refresh() {
        // The text is a leading space, the points and the currency name, with no gap between the
        // last two.
        points.setText(" " + PointsStore.getInstance().getPoints(activity) + SessionPrefs.getCurrencyName(activity));
    }

    void setStatus(String text) {
        status.setText(text);
    }

    void setOffers(OfferList offers) {
        title.setText(offers.getTitle());
        status.setText("");
        refresh();
    }

    void showLoadFailed() {
        status.setText("");
    }
}
