package net.youmi.android.libs.common.basic;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class Basic_JSONUtilTest {

    @Test
    public void absentNullAndWrongTypedValuesGiveTheDefault() throws Exception {
        JSONObject jo = Basic_JSONUtil.toJsonObject("{\"n\":null,\"s\":\"x\",\"i\":\"12\",\"o\":{}}");

        assertNull(Basic_JSONUtil.getString(jo, "n", null));
        assertNull(Basic_JSONUtil.getString(jo, "absent", null));
        assertEquals("x", Basic_JSONUtil.getString(jo, "s", null));
        assertEquals(12, Basic_JSONUtil.getInt(jo, "i", 0));
        assertEquals(5, Basic_JSONUtil.getInt(jo, "s", 5));
        assertEquals(5L, Basic_JSONUtil.getLong(jo, "n", 5L));
        assertFalse(Basic_JSONUtil.getBoolean(jo, "absent", false));
        assertNull(Basic_JSONUtil.getJsonObject(jo, "s", null));
        assertNull(Basic_JSONUtil.getJsonArray(jo, "o", null));
        assertNull(Basic_JSONUtil.getString(new JSONArray("[null]"), 0, null));
        assertNull(Basic_JSONUtil.getJsonObject((JSONObject) null, "o", null));
        assertNull(Basic_JSONUtil.toJsonObject("not json"));
    }
}
