package net.youmi.android.appoffers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class BinaryWriter {
    static final int[] BYTE_MASKS = new int[] { 255, 65280, 16711680, -16777216 };

    static final void writeInt(int i, int c, ByteArrayOutputStream os)
            throws IOException {
        byte[] arr = new byte[c];
        for (int j = c - 1; j >= 0; j--) {
            arr[j] = (byte) (i & 255);
            i = i >>> 8;
        }
        os.write(arr);
    }

    static final void writeLong(long i, int c, ByteArrayOutputStream os)
            throws IOException {
        byte[] arr = new byte[c];
        for (int j = c - 1; j >= 0; j--) {
            arr[j] = (byte) (i & 255);
            i = i >>> 8;
        }
        os.write(arr);
    }

    static final void writeString(String s, ByteArrayOutputStream os) {
        try {
            if (s == null)
                return;
            if (s.indexOf(32) > -1)
                s = s.trim();
            if (s.indexOf(38) > -1)
                s = s.replace('&', '_');
            os.write(s.getBytes("UTF-8"));
        } catch (Exception exce) {
        }
    }
}
