package net.youmi.android.appoffers;

/**
 * Decodes the protected text fields of the offer list with XorCipher. Their key is hidden and left
 * blank.
 */
class StringDecoder {

    private static final String key = "";

    static String decode(String text) {
        return XorCipher.decrypt(text, key);
    }
}
