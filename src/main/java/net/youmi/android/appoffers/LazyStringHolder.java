/*
 * Holds three strings, each computed by XorCipher.decrypt on first request and cached in a static
 * field. The getters are synchronized so each value is computed once even with concurrent callers.
 */
package net.youmi.android.appoffers;

class LazyStringHolder {

    static String firstValue = null;

    static String secondValue = null;

    static String thirdValue = null;

    static synchronized String getFirstValue() {
        if (firstValue == null) {
            String encrypted = "";
            String key = "";
            firstValue = XorCipher.decrypt(encrypted, key);
            // Concatenating with "" turns a null result into the text "null". The field is
            // therefore non-null afterwards and decrypt is not called again.
            firstValue = firstValue + "";
        }
        return firstValue;
    }

    static synchronized String getSecondValue() {
        if (secondValue == null) {
            String encrypted = "";
            String key = "";
            secondValue = XorCipher.decrypt(encrypted, key);
            secondValue = secondValue + "";
        }
        return secondValue;
    }

    static synchronized String getThirdValue() {
        if (thirdValue == null) {
            String encrypted = "";
            String key = "";
            thirdValue = XorCipher.decrypt(encrypted, key);
            thirdValue = thirdValue + "";
        }
        return thirdValue;
    }

}
