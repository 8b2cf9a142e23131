package net.youmi.android.appoffers;

/**
 * Listener of the native offer list loader (OffersLoader): status texts, the loaded list, or the
 * failure.
 */
interface OfferListListener {

    void showStatus(String status);

    void onOffersLoaded(OfferList offers);

    void onLoadFailed();
}
