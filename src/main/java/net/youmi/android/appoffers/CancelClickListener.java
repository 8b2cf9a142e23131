package net.youmi.android.appoffers;

import android.content.DialogInterface;

/**
 * Button of the load-failure dialog that closes it and loads the list again
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final OfferListLayout view;

    CancelClickListener(OfferListLayout view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.cancel();
            view.startLoading();
        } catch (Exception e) {
        }
    }
}
