/*
 * Holds the strings a search box ad needs: hint text, ad id, URL prefix and default text. Each is
 * set and read through plain accessors with no checks, so any of them may be null.
 */
package net.youmi.android;

final class AdData extends AdDataBase {

    private String hint;
    private String adId;
    /**
     * SearchBoxView.bind returns early when this is null, so this field decides whether a search
     * box gets built at all.
     */
    private String urlPrefix;
    private String defaultText;

    final void setHint(String hint) {
        this.hint = hint;
    }

    final String getHint() {
        return this.hint;
    }

    final void setAdId(String adId) {
        this.adId = adId;
    }

    final String getAdId() {
        return this.adId;
    }

    final void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    final String getUrlPrefix() {
        return this.urlPrefix;
    }

    final void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    final String getDefaultText() {
        return this.defaultText;
    }
}
