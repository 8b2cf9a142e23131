package net.youmi.android.appoffers;

/**
 * Base64 text of bytes or of a string's UTF-8 bytes
 */
class ByteEncoder {

    static String encode(byte[] data) {
        return new String(Base64Util.encode(data));
    }

    static String encode(String text) {
        try {
            return encode(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
