package net.youmi.android.libs.webjs.js.handler.notification;

import android.content.Context;
import android.widget.Toast;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONObject;

/**
 * See {@link JsHandler_abstract_Params_NoPsw_Handler} for reference<br>
 * <br>
 * <b>Parameters</b>
 * <table border="1">
 * <tr>
 * <td>Key</td>
 * <td>Type/Format</td>
 * <td>Meaning</td>
 * <td>Inputable</td>
 * <td>Returnable</td>
 * </tr>
 * <tr>
 * <td>a</td>
 * <td>String</td>
 * <td>
 * 弹出显示的文字
 * </td>
 * <td>Y</td>
 * <td>N</td>
 * </tr>
 * <tr>
 * <td>b</td>
 * <td>int</td>
 * <td>
 * Toast.LENGTH_LONG : 1</br>
 * Toast.LENGTH_SHORT : 0</td>
 * <td>N</td>
 * <td>N</td>
 * </tr>
 * </table>
 * 
 */
public final class JsHandler_4_0_Notification_Toast extends JsHandler_abstract_Params_NoPsw_Handler {

	@Override
	protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo) {

		try {
			if (sdkHandler == null) {
				return null;
			}

			final Context context = sdkHandler.getApplicationContext();
			if (context == null) {
				return null;
			}

			final String msg = Basic_JSONUtil.getString(jo, "a", null); // 文本
			if (msg == null) {
				return toSimpleCodeJson(Err_Params);
			}

			// 时间
			final int duration = Basic_JSONUtil.getInt(jo, "b", Toast.LENGTH_LONG);

			if (!browserHandler.js_SDK_Handler_RunOnUIThread(new Runnable() {

				@Override
				public void run() {
					try {
						Toast.makeText(context, msg, duration).show();
					} catch (Throwable e) {
					}

				}
			})) {
				return null;
			}

			return toSimpleCodeJson(OK);

		} catch (Throwable e) {
		}
		return null;
	}

}
