/*
 * Holds the settings for an SDK web view: the SDK and browser handlers, a bit set of browser
 * options, JavaScript to run after each page load (inline code or a script URL), and the chrome
 * and view client callbacks. The getters and setters only store and return these values. The one
 * exception is getActivity, which asks the SDK handler for its Activity instead of keeping one, so
 * setSdkHandler must be called before it.
 */
package net.youmi.android.libs.webjs.view.webview;

import android.app.Activity;

import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.view.webview.interfaces.Interface_View_YoumiWebChromeClient;
import net.youmi.android.libs.webjs.view.webview.interfaces.Interface_View_YoumiWebViewClient_UrlControler;

/**
 * 配置信息的模型类
 */
public class Bean_Config_SDKWebView {

	private Interface_SDK_Handler mSdkHandler;
	private Interface_Browser_Handler mBrowserHandler;

	/**
	 * Bit set built by OR-ing Flags_Browser_Config constants. For example, FLAG_SUPPORT_ZOOM |
	 * FLAG_ENABLE_TOP_TITLE gives 0x02 | 0x10 = 0x12. The default of 0 means no option is set.
	 */
	private int mBrowserFlags = 0;

	/**
	 * 当每一个网页加载完毕时执行的 js脚本代码
	 */
	private String mJsCode_LoadInBrowserAnyPageComplete;

	/**
	 * 当每一个网页加载完毕时执行的 js脚本url地址
	 */
	private String mJsFileUrl_LoadInBrowserAnyPageComplete;

	private Interface_View_YoumiWebChromeClient mWebChromeClient;

	private Interface_View_YoumiWebViewClient_UrlControler mWebViewClient;


	public Interface_SDK_Handler getSdkHandler() {
		return mSdkHandler;
	}

	public void setSdkHandler(Interface_SDK_Handler sdkHandler) {
		mSdkHandler = sdkHandler;
	}

	public Interface_Browser_Handler getBrowserHandler() {
		return mBrowserHandler;
	}

	public void setBrowserHandler(Interface_Browser_Handler browserHandler) {
		mBrowserHandler = browserHandler;
	}

	public int getBrowserFlags() {
		return mBrowserFlags;
	}

	public void setBrowserFlags(int browserFlags) {
		mBrowserFlags = browserFlags;
	}

	public String getJsCode_LoadInBrowserAnyPageComplete() {
		return mJsCode_LoadInBrowserAnyPageComplete;
	}

	public void setJsCode_LoadInBrowserAnyPageComplete(
			String jsCode_LoadInBrowserAnyPageComplete) {
		mJsCode_LoadInBrowserAnyPageComplete = jsCode_LoadInBrowserAnyPageComplete;
	}

	public String getJsFileUrl_LoadInBrowserAnyPageComplete() {
		return mJsFileUrl_LoadInBrowserAnyPageComplete;
	}

	public void setJsFileUrl_LoadInBrowserAnyPageComplete(
			String jsFileUrl_LoadInBrowserAnyPageComplete) {
		mJsFileUrl_LoadInBrowserAnyPageComplete = jsFileUrl_LoadInBrowserAnyPageComplete;
	}

	public Interface_View_YoumiWebChromeClient getWebChromeClient() {
		return mWebChromeClient;
	}

	public void setWebChromeClient(
			Interface_View_YoumiWebChromeClient webChromeClient) {
		this.mWebChromeClient = webChromeClient;
	}

	public void setWebViewClient(
			Interface_View_YoumiWebViewClient_UrlControler webViewClient) {
		this.mWebViewClient = webViewClient;
	}

	public Interface_View_YoumiWebViewClient_UrlControler getWebViewClient() {
		return mWebViewClient;
	}

	/**
	 * Returns null when no SDK handler is set or when the handler's getActivity throws, so callers
	 * must check for null.
	 */
	public Activity getActivity() {
		try {
			if (mSdkHandler == null) {
				return null;
			}
			return mSdkHandler.getActivity();
		} catch (Throwable e) {
			return null;
		}
	}

}
