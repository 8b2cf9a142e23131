/*
 * Stores install sessions through the serializable cache manager, backed by the app-session
 * database and PSW, with one lazily created shared instance. Deletion hashes the package name with
 * MD5, the same key a session returns from getCacheKey.
 */
package net.youmi.android.libs.webjs.app.session;

import android.content.Context;

import net.youmi.android.libs.common.cache.Proxy_Serializable_CacheManager;
import net.youmi.android.libs.common.coder.Coder_Md5;
import net.youmi.android.libs.webjs.cache.Proxy_ADS_DB_Cache_Helper;

public class Proxy_App_Install_Session_Manager extends Proxy_Serializable_CacheManager {

	private static final String PSW = "aJoW5pml";

	private static Proxy_App_Install_Session_Manager mInstance;

	public Proxy_App_Install_Session_Manager(Context context) {
		super(context, PSW, Proxy_ADS_DB_Cache_Helper.getAppSessionDBInstance(context));
	}

	/**
	 * If construction throws, the error is swallowed, null is returned, and a later call tries
	 * again; only the context of the first successful call is used.
	 */
	public synchronized static Proxy_App_Install_Session_Manager getInstance(Context context) {
		try {
			if (mInstance == null) {
				mInstance = new Proxy_App_Install_Session_Manager(context);
			}
		} catch (Throwable e) {
		}
		return mInstance;
	}

	public Base_App_Install_Session getSession(Context context, String pn, Base_App_Install_Session_Object_SerializeFactory factory) {
		try {

			Base_App_Install_Session session = new Base_App_Install_Session(pn, factory);
			// Returns the session only when getCache reports success; a package name the
			// constructor rejects also yields null.
			if (!getCache(session)) {
				return null;
			}
			return session;
		} catch (Throwable e) {
			return null;
		}
	}

	public boolean createNewSession(Context context, Base_App_Install_Session session) {
		return saveCache(session);
	}

	public boolean deleteSessionByPackageName(String pn) {
		return removeCacheByCacheKey(Coder_Md5.md5(pn));
	}

}
