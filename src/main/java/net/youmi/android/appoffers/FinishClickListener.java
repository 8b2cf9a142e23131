/*
 * Closes the failure dialog and then finishes the activity held by the given layout, ignoring
 * errors.
 */
package net.youmi.android.appoffers;

import android.content.DialogInterface;

/**
 * Button of the load-failure dialog that closes the screen
 */
class FinishClickListener implements DialogInterface.OnClickListener {

    final OfferListLayout view;

    FinishClickListener(OfferListLayout view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // Both steps share one try, so if cancel throws, finish is skipped.
            dialog.cancel();
            view.activity.finish();
        } catch (Exception e) {
        }
    }
}
