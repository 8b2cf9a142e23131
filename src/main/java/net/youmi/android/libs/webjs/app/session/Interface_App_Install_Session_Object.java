/*
 * Contract for extra session data that writes itself to a JSONObject and reads itself back.
 */
package net.youmi.android.libs.webjs.app.session;

import org.json.JSONObject;

public interface Interface_App_Install_Session_Object {

	public JSONObject serializeToJson();

	public boolean deserializeFromJson(JSONObject json);

}
