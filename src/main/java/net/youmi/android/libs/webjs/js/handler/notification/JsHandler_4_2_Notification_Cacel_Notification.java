/*
 * Cancels a posted Android notification for a JavaScript call. It reads an integer id from key
 * "a", gets the notification service from the application context, cancels that id and replies
 * with the OK code.
 */
package net.youmi.android.libs.webjs.js.handler.notification;

import android.app.NotificationManager;
import android.content.Context;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONObject;

/**
 * 取消通知 <br>
 * <br>
 * Cancels the notification whose id is given in parameter "a". <br>
 * 
 * 
 */
public final class JsHandler_4_2_Notification_Cacel_Notification extends JsHandler_abstract_Params_NoPsw_Handler {

	@Override
	protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo) {

		try {

			if (sdkHandler == null) {
				return null;
			}

			Context context = sdkHandler.getApplicationContext();
			if (context == null) {
				return null;
			}

			// The fallback id passed here is 0, so a request with no usable "a" cancels
			// notification 0 rather than reporting a parameter error.
			int notificationId = Basic_JSONUtil.getInt(jo, "a", 0);

			NotificationManager managerNotification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			managerNotification.cancel(notificationId);

			return toSimpleCodeJson(OK);

		} catch (Throwable e) {

		}
		return null;
	}
}
