/*
 * Keeps one lazily created, process-wide Proxy_DB_Cache_Helper for each database name and version
 * pair held in the constants below. Each static getter is synchronized on the class, builds its
 * helper on the first call and returns the same object afterwards. If construction throws, the
 * Throwable is swallowed, the getter returns null and the next call tries again. The getters build
 * plain Proxy_DB_Cache_Helper objects, not this subclass, whose own constructors only forward to
 * the parent.
 */
package net.youmi.android.libs.webjs.cache;

import android.content.Context;

import net.youmi.android.libs.common.cache.Proxy_DB_Cache_Helper;

public class Proxy_ADS_DB_Cache_Helper extends Proxy_DB_Cache_Helper {
	// **********************************************************************************函数定义
	// ***************************************************************************
	public Proxy_ADS_DB_Cache_Helper(Context ctx, String name, int version) {
		super(ctx, name, version);
	}

	/**
	 * Same as the three-argument constructor plus a table name prefix, which is handed unchanged
	 * to the parent.
	 */
	public Proxy_ADS_DB_Cache_Helper(Context ctx, String dbName, int version, String tableNamePrefix) {
		super(ctx, dbName, version, tableNamePrefix);
	}

	// **********************************************************************************函数定义
	// ***************************************************************************

	// ***********************************************************************************常量定义
	// *****************************************************************************
	@Deprecated
	private static final String DB_NAME_WEB_JS_GW_CONN_STRING = "oMXkzX7YLaXU";

	@Deprecated
	private static final int DB_VERSION_WEB_JS_GW_CONN_STRING = 2;

	/**
	 * Each name is paired with the version constant after it, and both go together into one helper
	 * constructor, so changing a version touches only the database of that name.
	 */
	private static final String DB_NAME_WEB_UTF_8_STRING = "wIU6pTyUBYWX";

	private static final int DB_VERSION_WEB_UTF_8_STRING = 3;

	private static final String DB_NAME_JS_CACHE = "P15pKIjsm64m";

	private static final int DB_VERSION_JS_CACHE = 5;

	private static final String DB_NAME_JS_FILE = "XKwVoK0huy3R";

	private static final int DB_VERSION_JS_FILE = 2;

	private static final String DB_NAME_APP_SESSION = "wsUL1uCdKvjD";

	private static final int DB_VERSION_APP_SESSION = 1;

	private static final String DB_NAME_DEV_ONLINE_CONFIG = "T1oX0rhhuXWt";

	private static final int DB_VERSION_DEV_ONLINE_CONFIG = 1;

	private static final String DB_NAME_EFF_SENDER = "EpdT92XlkdZF";

	private static final int DB_VERSION_EFF_SENDER = 1;

	// ***********************************************************************************常量定义
	// *****************************************************************************

	// ************************************************************************************实例定义
	// ****************************************************************************

	@Deprecated
	private static Proxy_DB_Cache_Helper mInstance_Web_JS_Gw_Conn_String;

	/**
	 * Each cached helper stays null until its getter's construction succeeds; no shown code resets
	 * one once set.
	 */
	private static Proxy_DB_Cache_Helper mInstance_Web_UTF_8_String;

	private static Proxy_DB_Cache_Helper mInstance_JS_CACHE;

	private static Proxy_DB_Cache_Helper mInstance_Js_File;

	private static Proxy_DB_Cache_Helper mInstance_App_Session;

	private static Proxy_DB_Cache_Helper mInstance_Dev_Online_Config;

	private static Proxy_DB_Cache_Helper mInstance_EFF_SENDER;

	// ************************************************************************************实例定义
	// ****************************************************************************

	// *******************************************************************************函数定义
	// *******************************************************************************

	@Deprecated
	public synchronized static Proxy_DB_Cache_Helper getWebJsGwConnResultInstance(Context ctx) {
		try {

			// The null check runs inside a synchronized static method, so two threads cannot both
			// create the helper and one overwrite the other.
			if (mInstance_Web_JS_Gw_Conn_String == null) {
				mInstance_Web_JS_Gw_Conn_String = new Proxy_DB_Cache_Helper(ctx, DB_NAME_WEB_JS_GW_CONN_STRING, DB_VERSION_WEB_JS_GW_CONN_STRING);
			}
		} catch (Throwable e) {

		}

		// Null here means construction threw on this call; callers must handle a null helper.
		return mInstance_Web_JS_Gw_Conn_String;
	}

	// *******************************************************************************函数定义
	// *******************************************************************************

	public synchronized static Proxy_DB_Cache_Helper getUTF_8_STRINGInstance(Context ctx) {
		try {

			if (mInstance_Web_UTF_8_String == null) {
				mInstance_Web_UTF_8_String = new Proxy_DB_Cache_Helper(ctx, DB_NAME_WEB_UTF_8_STRING, DB_VERSION_WEB_UTF_8_STRING);
			}
		} catch (Throwable e) {

		}

		return mInstance_Web_UTF_8_String;
	}

	// *******************************************************************************函数定义
	// *******************************************************************************

	public synchronized static Proxy_DB_Cache_Helper getJsCacheDBInstance(Context ctx) {
		try {

			if (mInstance_JS_CACHE == null) {
				// Built from the application context, so the static field does not keep the
				// caller's Activity or Service reachable.
				mInstance_JS_CACHE = new Proxy_DB_Cache_Helper(ctx.getApplicationContext(), DB_NAME_JS_CACHE, DB_VERSION_JS_CACHE);
			}
		} catch (Throwable e) {

		}

		return mInstance_JS_CACHE;
	}

	// *******************************************************************************函数定义
	// *******************************************************************************

	public synchronized static Proxy_DB_Cache_Helper getJsFileDBInstance(Context ctx) {
		try {

			if (mInstance_Js_File == null) {
				// Unlike the JS cache getter, the context is stored as passed, so the helper keeps
				// whatever context the first successful caller supplied.
				mInstance_Js_File = new Proxy_DB_Cache_Helper(ctx, DB_NAME_JS_FILE, DB_VERSION_JS_FILE);
			}
		} catch (Throwable e) {

		}

		return mInstance_Js_File;
	}

	// *******************************************************************************函数定义
	// *******************************************************************************

	public synchronized static Proxy_DB_Cache_Helper getAppSessionDBInstance(Context ctx) {
		try {
			if (mInstance_App_Session == null) {
				// Application context again, for the same lifetime reason as the JS cache helper.
				mInstance_App_Session = new Proxy_DB_Cache_Helper(ctx.getApplicationContext(), DB_NAME_APP_SESSION, DB_VERSION_APP_SESSION);
			}
		} catch (Throwable e) {

		}

		return mInstance_App_Session;
	}

	// *******************************************************************************函数定义
	// *******************************************************************************

	public synchronized static Proxy_DB_Cache_Helper getDevOnlineConfigDBInstance(Context ctx) {
		try {
			if (mInstance_Dev_Online_Config == null) {
				mInstance_Dev_Online_Config = new Proxy_DB_Cache_Helper(ctx.getApplicationContext(), DB_NAME_DEV_ONLINE_CONFIG, DB_VERSION_DEV_ONLINE_CONFIG);
			}
		} catch (Throwable e) {

		}

		return mInstance_Dev_Online_Config;
	}

	// *******************************************************************************函数定义
	// *******************************************************************************

	public synchronized static Proxy_DB_Cache_Helper getEffSenderDBInstance(Context ctx) {
		try {
			if (mInstance_EFF_SENDER == null) {
				// A later call with a different context still gets the helper built from the first
				// one.
				mInstance_EFF_SENDER = new Proxy_DB_Cache_Helper(ctx.getApplicationContext(), DB_NAME_EFF_SENDER, DB_VERSION_EFF_SENDER);
			}
		} catch (Throwable e) {

		}

		return mInstance_EFF_SENDER;
	}

}
