package net.youmi.android.appoffers;

/**
 * The last offer list loaded, for reuse while its time to live lasts
 */
class OffersCache {

    private static OfferList cached = null;

    static synchronized OfferList getCached() {
        return cached;
    }

    static synchronized void setCached(OfferList offers) {
        cached = offers;
    }
}
