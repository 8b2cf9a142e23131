package net.youmi.android.libs.platform.coder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class Coder_SDKPswCoderTest {

    @Test
    public void decodeGivesBackWhatEncodeHidOnlyWithTheSamePassword() {
        String plain = "/sdcard/应用/app.apk";
        String encoded = Coder_SDKPswCoder.encode(plain, "k3y");

        assertFalse(encoded.contains("app"));
        assertEquals(plain, Coder_SDKPswCoder.decode(encoded, "k3y"));
        assertNotEquals(plain, Coder_SDKPswCoder.decode(encoded, "other"));
        assertEquals("", Coder_SDKPswCoder.decode(Coder_SDKPswCoder.encode("", "k3y"), "k3y"));
    }
}
