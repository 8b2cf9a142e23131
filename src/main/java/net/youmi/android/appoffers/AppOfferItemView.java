/*
 * Builds a vertical row of two text views, a white title above a light-grey description, and fills
 * them from a DownloadRequest each time setItem is called.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the native offer list: the offer's title and description
 */
class AppOfferItemView extends LinearLayout {

    private TextView title;

    private TextView description;

    AppOfferItemView(Context context, OfferListView offerList, ScreenMetrics config) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        description = new TextView(context);
        title.setTextColor(Color.WHITE);
        description.setTextColor(Color.LTGRAY);
        addView(title);
        addView(description);
    }

    /**
     * Copies the request's title and description as they are; the row keeps no reference to the
     * request, so a reused row shows whatever was set last.
     */
    void setItem(DownloadRequest item) {
        title.setText(item.title);
        description.setText(item.description);
    }
}
