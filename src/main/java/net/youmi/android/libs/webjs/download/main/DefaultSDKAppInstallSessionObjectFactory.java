/*
 * Lazily created singleton factory that supplies DefaultSDKAppInstallSessionObject instances, so
 * the base session serializer can rebuild this SDK's session data.
 */
package net.youmi.android.libs.webjs.download.main;

import net.youmi.android.libs.webjs.app.session.Base_App_Install_Session_Object_SerializeFactory;
import net.youmi.android.libs.webjs.app.session.Interface_App_Install_Session_Object;

/**
 * 这是默认的App Install Session json对象序列化工厂
 * 
 * 
 */
public class DefaultSDKAppInstallSessionObjectFactory extends
		Base_App_Install_Session_Object_SerializeFactory {

	private static DefaultSDKAppInstallSessionObjectFactory mInstance;

	/**
	 * Synchronized so that concurrent first calls cannot create two factories.
	 */
	public static synchronized DefaultSDKAppInstallSessionObjectFactory getInstance() {

		try {
			if (mInstance == null) {
				mInstance = new DefaultSDKAppInstallSessionObjectFactory();
			}
		} catch (Throwable e) {
			// suppress
		}

		return mInstance;

	}

	@Override
	protected Interface_App_Install_Session_Object createSessionObject() {
		// Each call returns a fresh object with a random notification ID, until it is filled from
		// setters or JSON.
		return new DefaultSDKAppInstallSessionObject();
	}

}
