/*
 * Static helpers that append big-endian integers of a chosen byte width, and cleaned UTF-8 text,
 * to a byte stream.
 */
package net.youmi.android.appoffers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class BinaryWriter {
    static final int[] BYTE_MASKS = new int[] { 255, 65280, 16711680, -16777216 };

    static final void writeInt(int value, int size, ByteArrayOutputStream os)
            throws IOException {
        byte[] bytes = new byte[size];
        // Fills the array from the last index back, so the lowest byte lands last; for value 258
        // and size 2 this writes 0x01 then 0x02, and higher bytes that do not fit are dropped.
        for (int j = size - 1; j >= 0; j--) {
            bytes[j] = (byte) (value & 255);
            value = value >>> 8;
        }
        os.write(bytes);
    }

    static final void writeLong(long value, int size, ByteArrayOutputStream os)
            throws IOException {
        byte[] bytes = new byte[size];
        for (int j = size - 1; j >= 0; j--) {
            bytes[j] = (byte) (value & 255);
            value = value >>> 8;
        }
        os.write(bytes);
    }

    static final void writeString(String text, ByteArrayOutputStream os) {
        try {
            // Null writes nothing; trimming only runs when a space is present, each '&' becomes
            // '_', and any encoding or write error is swallowed.
            if (text == null)
                return;
            if (text.indexOf(' ') > -1)
                text = text.trim();
            if (text.indexOf('&') > -1)
                text = text.replace('&', '_');
            os.write(text.getBytes("UTF-8"));
        } catch (Exception exce) {
        }
    }
}
