/*
 * Connects the JavaScript bridge in JsInterface to concrete action handlers. The annotated
 * overrides re-expose the parent's bridge methods to page script and only forward to the
 * superclass. The getHandler_ overrides each map an action id within one catalog to a newly
 * constructed Interface_Js_Handler. They return null when the action matches no case or when
 * construction throws an exception they catch.
 */
package net.youmi.android.libs.webjs.js.base;

import android.webkit.JavascriptInterface;

import net.youmi.android.libs.webjs.js.base.extendjs.JsModel_Browser_Target_Basic_Extend_Js_Interface_Factory;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.handler.app.JsHandler_5_0_App_GetAppInfo;
import net.youmi.android.libs.webjs.js.handler.app.JsHandler_5_10_App_CheckPermissions;
import net.youmi.android.libs.webjs.js.handler.app.JsHandler_5_11_App_Check_Download_Cache;
import net.youmi.android.libs.webjs.js.handler.app.JsHandler_5_2_App_Download_Install_App;
import net.youmi.android.libs.webjs.js.handler.app.JsHandler_5_3_App_StartActivity;
import net.youmi.android.libs.webjs.js.handler.app.JsHandler_5_4_App_StartService;
import net.youmi.android.libs.webjs.js.handler.app.JsHandler_5_5_App_StopService;
import net.youmi.android.libs.webjs.js.handler.app.JsHandler_5_6_App_SendBroadcast;
import net.youmi.android.libs.webjs.js.handler.app.JsHandler_5_7_App_CreateStartUpShortCut;
import net.youmi.android.libs.webjs.js.handler.app.JsHandler_5_9_App_GetCurrentDevAppInfo;
import net.youmi.android.libs.webjs.js.handler.browser.JsHandler_0_0_RefreshCurrentBrowser;
import net.youmi.android.libs.webjs.js.handler.browser.JsHandler_0_1_CloseCurrentBrowser;
import net.youmi.android.libs.webjs.js.handler.notification.JsHandler_4_0_Notification_Toast;
import net.youmi.android.libs.webjs.js.handler.notification.JsHandler_4_2_Notification_Cacel_Notification;
import net.youmi.android.libs.webjs.js.handler.sdk.JsHandler_1_0_SDK_GetSDKVersion;
import net.youmi.android.libs.webjs.js.handler.system.JsHandler_2_0_System_SystemProperties_Raw;
import net.youmi.android.libs.webjs.js.handler.system.JsHandler_2_1_System_SystemProperties;
import net.youmi.android.libs.webjs.js.handler.system.JsHandler_2_2_System_ClientID;
import net.youmi.android.libs.webjs.js.interfaces.Interface_Js_Handler;

/**
 * Holds no state of its own; everything beyond the handler lookup is done by JsInterface.
 */
public class JsInterface_Impl extends JsInterface {

	/**
	 * Passes both handlers straight to JsInterface, with no extend-js factory.
	 */
	public JsInterface_Impl(Interface_SDK_Handler sdk_Handler,
			Interface_Browser_Handler browser_Handler) {
		super(sdk_Handler, browser_Handler);
	}

	/**
	 * Same as the two-argument constructor, but also hands the extend-js factory to JsInterface.
	 */
	public JsInterface_Impl(Interface_SDK_Handler sdk_Handler,
			Interface_Browser_Handler browser_Handler,
			JsModel_Browser_Target_Basic_Extend_Js_Interface_Factory factory) {
		super(sdk_Handler, browser_Handler, factory);
	}

	@Override
	@JavascriptInterface
	public String a(int catalog, int actionId, String json) {
		return super.a(catalog, actionId, json);
	}


	/**
	 * This and the following string-to-boolean overrides only forward to JsInterface; the
	 * annotation is what makes them reachable from script.
	 */
	@Override
	@JavascriptInterface
	public boolean d(String s) {
		return super.d(s);
	}

	@Override
	@JavascriptInterface
	public boolean i(String s) {
		return super.i(s);
	}

	@Override
	@JavascriptInterface
	public boolean w(String s) {
		return super.w(s);
	}

	@Override
	@JavascriptInterface
	public boolean e(String s) {
		return super.e(s);
	}

	@Override
	@JavascriptInterface
	public boolean di(String s) {
		return super.di(s);
	}

	@Override
	@JavascriptInterface
	public boolean de(String s) {
		return super.de(s);
	}

	@Override
	@JavascriptInterface
	public boolean dw(String s) {
		return super.dw(s);
	}

	@Override
	@JavascriptInterface
	public boolean dd(String s) {
		return super.dd(s);
	}

	/**
	 * Builds a new handler on every call, so a handler instance is never reused across calls.
	 */
	@Override
	Interface_Js_Handler getHandler_0_CurrentBrowser(int action) {

		// Catching Throwable also turns Errors thrown while building a handler, such as a class
		// that fails to load, into a null result.
		try {

			switch (action) {
			case JsInterface.ACTION_0_0_Refresh: {
				return new JsHandler_0_0_RefreshCurrentBrowser();
			}

			case JsInterface.ACTION_0_1_Close: {
				return new JsHandler_0_1_CloseCurrentBrowser();
			}

			// An action matching neither constant breaks out of the switch and falls through to
			// the final null.
			default: {
			}
				break;

			}

		} catch (Throwable e) {
		}

		// Null covers both an unknown action and a failed construction, so callers cannot tell the
		// two apart.
		return null;
	}

	@Override
	Interface_Js_Handler getHandler_1_Sdk(int action) {
		// Like the browser catalog, this catches Throwable, so any failure becomes null.
		try {

			switch (action) {
			case JsInterface.ACTION_1_0_GetSdkInfo: {
				return new JsHandler_1_0_SDK_GetSDKVersion();
			}

			default: {
			}
				break;

			}

		} catch (Throwable e) {
		}

		return null;
	}

	@Override
	Interface_Js_Handler getHandler_2_System(int action) {

		// Unlike the first two lookups, this catches only Exception, so an Error thrown by a
		// handler constructor propagates to the caller.
		try {

			switch (action) {
			case JsInterface.ACTION_2_0_SystemProperties_Raw: {
				return new JsHandler_2_0_System_SystemProperties_Raw();
			}

			case JsInterface.ACTION_2_1_SystemProperties: {
				return new JsHandler_2_1_System_SystemProperties();
			}

			case JsInterface.ACTION_2_2_ClientID: {
				return new JsHandler_2_2_System_ClientID();
			}

			// An id outside the three system constants ends here and yields null.
			default: {
			}
				break;

			}

		} catch (Exception e) {
		}

		return null;


	}

	@Override
	Interface_Js_Handler getHandler_4_Notification(int action) {
		// Catches only Exception; an Error from a constructor is not converted to null.
		try {

			switch (action) {
			case JsInterface.ACTION_4_0_Toast: {
				return new JsHandler_4_0_Notification_Toast();
			}

			case JsInterface.ACTION_4_2_CancelNotification: {
				return new JsHandler_4_2_Notification_Cacel_Notification();
			}

			default: {
			}
				break;

			}

		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Only the ten constants listed have handlers; any other action id in this catalog yields
	 * null.
	 */
	@Override
	Interface_Js_Handler getHandler_5_App(int action) {
		try {

			switch (action) {
			case JsInterface.ACTION_5_0_APP_GetAppInfo: {
				return new JsHandler_5_0_App_GetAppInfo();
			}

			case JsInterface.ACTION_5_2_App_Offer_Download_Install_App: {
				return new JsHandler_5_2_App_Download_Install_App();
			}

			case JsInterface.ACTION_5_3_App_StartActivity: {
				return new JsHandler_5_3_App_StartActivity();
			}

			case JsInterface.ACTION_5_4_App_StartService: {
				return new JsHandler_5_4_App_StartService();
			}

			case JsInterface.ACTION_5_5_App_StopService: {
				return new JsHandler_5_5_App_StopService();
			}

			case JsInterface.ACTION_5_6_App_SendBroadcast: {
				return new JsHandler_5_6_App_SendBroadcast();
			}

			case JsInterface.ACTION_5_7_App_CreateStartUpShortCut: {
				return new JsHandler_5_7_App_CreateStartUpShortCut();
			}

			case JsInterface.ACTION_5_9_App_GetCurrentDevAppInfo: {
				return new JsHandler_5_9_App_GetCurrentDevAppInfo();
			}


			// Case order does not affect matching because switch compares by value, so listing
			// 5_11 before 5_10 changes nothing. The constants must still be distinct compile-time
			// values.
			case JsInterface.ACTION_5_11_App_Check_Download_Cache: {
				return new JsHandler_5_11_App_Check_Download_Cache();
			}

			case JsInterface.ACTION_5_10_App_CheckPermissions: {
				return new JsHandler_5_10_App_CheckPermissions();
			}

			default: {
			}
				break;

			}

		} catch (Exception e) {
		}

		// Reached for an unmatched action or after a caught Exception.
		return null;
	}
}
