package net.youmi.android.appoffers;

import android.content.Context;

import java.util.ArrayList;

class BackgroundRunner implements Runnable {

    private final Context context;

    private final ArrayList entries;

    BackgroundRunner(Context targetContext, ArrayList items) {
        this.context = targetContext;
        this.entries = items;
    }

    @Override
    public void run() {
        try {
            OfferStorage.save(this.context, this.entries);
        } catch (Exception err) {
            // ignore
        }
    }
}
