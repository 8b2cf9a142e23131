/*
 * Contract for an embeddable browser: navigation, loading by GET or POST, history, reload,
 * lifecycle (resume, pause, exit, destroy) and user-agent access. getCurrentView returns the View
 * to place on screen.
 */
package net.youmi.android.libs.webjs.view.webview.interfaces;

import android.view.View;

public interface Interface_View_WebView {

	public boolean goToBack();

	public boolean goToForward();

	public boolean canGoBack();

	public boolean canGoForward();

	public void loadUrl(String url);
	
	public void postUrl(String url,byte[] postData);

	public void clearHistory();

	public View getCurrentView();

	public void reload();

	/**
	 * 恢复接口
	 */
	public void resume();

	/**
	 * 暂停接口
	 */
	public void pause();

	/**
	 * 退出这个浏览器
	 */
	public void exitBrowser();

	/**
	 * 销毁整个web，是指释放各种资源
	 */
	public void destroyBrowser();
	
	/**
	 * 设置UserAgent字符串
	 * @param ua
	 */
	public void setUserAgentString(String ua);
	
	/**
	 * 获取UserAgent字符串
	 * @return
	 */
	public String getUserAgentString();
	

}
