package net.youmi.android.appoffers;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The list of the native offer list screen
 */
class OfferListView extends ListView {

    private OffersAdapter adapter;

    OfferListView(Activity activity, ScreenMetrics config) {
        super(activity);
    }

    void setOfferAdapter(OffersAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    /**
     * Re-reads the install state of the offers, sorts them again and reports the newly installed
     */
    void forceRefresh() {
        try {
            if (adapter == null || adapter.getOffers() == null) {
                return;
            }
            ArrayList ids = adapter.getOffers().refreshAndGet(getContext());
            if (ids != null && ids.size() > 0) {
                OfferList.reportInstalled(getContext(), ids);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
