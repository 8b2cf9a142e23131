/*
 * Decodes a string of hex byte pairs by XORing each value with a key derived from a seed through
 * StringCodec.
 */
package net.youmi.android;

final class StringDecoder {

    /**
     * The transformed seed must be at least 20 characters long, or the substring calls throw and
     * an empty string is returned. The key becomes transform(tail from index 12) followed by
     * transform(first 20 characters). Each hex pair, for example "4F", gives 79, which is XORed
     * with the next key character, and the key index wraps modulo the key's length. An odd-length
     * input fails on its last pair and returns the characters decoded so far.
     */
    static String decodeString(String encoded, String seed) {
        StringBuffer result = new StringBuffer();
        StringBuffer temp = new StringBuffer();

        try {
            String key = StringCodec.transform(seed);

            StringBuilder keyBuilder = new StringBuilder(
                    String.valueOf(StringCodec.transform(key.substring(12)))).append(
                    StringCodec.transform(key.substring(0, 20)));

            key = keyBuilder.toString();

            int keyIndex = 0;
            int keyLength = key.length();
            int encodedLength = encoded.length();
            int i = 0;
            while (i < encodedLength) {
                temp.delete(0, temp.length());
                temp.append(encoded.charAt(i));
                temp.append(encoded.charAt(i + 1));
                String hex = temp.toString();
                int value = Integer.valueOf(hex, 16).intValue();

                char keyChar = key.charAt(keyIndex);

                int decoded = ((char) (value ^ keyChar));
                result.append(((char) decoded));
                keyIndex = (keyIndex + 1) % keyLength;
                i += 2;
            }
        } catch (Exception e) {

        }

        return result.toString();
    }

}
