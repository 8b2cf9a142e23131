/*
 * Holds the outcome of one ad load: the parsed ad item, if any, and a failure flag that stays set
 * once it is marked.
 */
package net.youmi.android;

final class AdLoadResult {
    private AdItem adData;
    private boolean failed = false;

    final void setAdData(AdItem adData) {
        this.adData = adData;
    }

    final AdItem getAdData() {
        return this.adData;
    }

    final void markFailed(boolean flag) {
        this.failed = true;
    }

    final boolean isFailed() {
        return this.failed;
    }
}
