/*
 * Runnable that passes its context and offer id list to OfferStorage.reportInstalled when run, and
 * swallows any exception so the running thread never sees a failure.
 */
package net.youmi.android.appoffers;

import android.content.Context;

import java.util.ArrayList;

class BackgroundRunner implements Runnable {

    private final Context context;

    private final ArrayList offerIds;

    BackgroundRunner(Context context, ArrayList offerIds) {
        this.context = context;
        this.offerIds = offerIds;
    }

    @Override
    public void run() {
        try {
            OfferStorage.reportInstalled(this.context, this.offerIds);
        } catch (Exception err) {
            // ignore
        }
    }
}
