/*
 * Rebuilds a session object from JSON. Subclasses supply a fresh instance through
 * createSessionObject, and deserializeFromJson returns it only when that instance accepts the
 * data. On null JSON, rejection or any exception it returns defaultValue.
 */
package net.youmi.android.libs.webjs.app.session;

import org.json.JSONObject;

public abstract class Base_App_Install_Session_Object_SerializeFactory {

	final Interface_App_Install_Session_Object deserializeFromJson(JSONObject json,
			Interface_App_Install_Session_Object defaultValue) {
		try {
			if (json == null) {
				return defaultValue;
			}

			Interface_App_Install_Session_Object object = createSessionObject();
			if (!object.deserializeFromJson(json)) {
				return defaultValue;
			}
			return object;
		} catch (Throwable e) {
			return defaultValue;
		}
	}

	protected abstract Interface_App_Install_Session_Object createSessionObject();

}
