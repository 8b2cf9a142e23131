/*
 * Holds the extra data kept in an app-install session: a notification ID and a raw-URL hash code.
 * These are stored as JSON under short keys and restored from that JSON later.
 */
package net.youmi.android.libs.webjs.download.main;

import java.util.Random;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.webjs.app.session.Interface_App_Install_Session_Object;

import org.json.JSONObject;

/**
 * 这是默认的App Install Session json对象
 * 
 * 
 */
public class DefaultSDKAppInstallSessionObject implements
		Interface_App_Install_Session_Object {

	/**
	 * These short keys are the stored JSON field names, so renaming them breaks sessions that were
	 * already saved.
	 */
	private static final String KEY_NOTIFICATION_ID = "a";
	private static final String KEY_RAWURL_HASHCODE = "b";

	private int mNotificationID;

	private int mRawUrlHashCode;

	/**
	 * The ID starts as a random int seeded from the clock. The setter or deserializeFromJson
	 * normally overwrites it.
	 */
	public DefaultSDKAppInstallSessionObject() {
		try {
			long seed = System.currentTimeMillis();
			Random random = new Random(seed);
			mNotificationID = random.nextInt();
		} catch (Throwable e) {
			// suppress
		}
	}

	/**
	 * 出错时返回null
	 */
	@Override
	public JSONObject serializeToJson() {

		try {

			JSONObject jo = new JSONObject();

			jo.put(KEY_NOTIFICATION_ID, mNotificationID);

			jo.put(KEY_RAWURL_HASHCODE, mRawUrlHashCode);

			return jo;
		} catch (Throwable e) {
			return null;
		}

	}

	@Override
	public boolean deserializeFromJson(JSONObject json) {

		try {
			if (json != null) {

				// The current field value is passed as the fallback argument to each read.
				mNotificationID = Basic_JSONUtil.getInt(json,
						KEY_NOTIFICATION_ID, mNotificationID);

				mRawUrlHashCode = Basic_JSONUtil.getInt(json,
						KEY_RAWURL_HASHCODE, mRawUrlHashCode);

			}
		} catch (Throwable e) {
			// suppress
		}

		// Returns true even for null JSON or a parse error; the fields then keep their previous
		// values.
		return true;
	}

	public int getNotificationID() {
		return mNotificationID;
	}

	public void setNotificationID(int notificationID) {
		this.mNotificationID = notificationID;
	}

	public int getRawUrlHashCode() {
		return mRawUrlHashCode;
	}

	public void setRawUrlHashCode(int rawUrlHashCode) {
		this.mRawUrlHashCode = rawUrlHashCode;
	}

}
