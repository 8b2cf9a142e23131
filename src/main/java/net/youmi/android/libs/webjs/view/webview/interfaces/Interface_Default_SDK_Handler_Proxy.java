package net.youmi.android.libs.webjs.view.webview.interfaces;

/**
 * 处理关闭窗口，load url等操作切换的代理
 */
public interface Interface_Default_SDK_Handler_Proxy {

	/**
	 * 关闭当前窗口
	 *
	 * @return true -- 处理过关闭 false -- 没有做任何处理
	 */
	public boolean proxyCloseCurrentWindow();

	/**
	 *
	 * @param url
	 * @return true -- 处理过 url false -- 没有做处理
	 */
	public boolean proxyLoadUrl(String url);

	/**
	 *
	 * @param url
	 * @param postData
	 * @return true -- 处理过 url false -- 没有做处理
	 */
	public boolean proxyPostUrl(String url, byte[] postData);

	/**
	 * 清空webview的历史记录
	 *
	 * @return true -- 处理过清空history false -- 没有做任何处理
	 */
	public boolean proxyClearWebViewHistory();

	/**
	 * 显示不显示webview
	 *
	 * @param visibility View.VISIBLE, View.GONE,View.INVISIBLE
	 *
	 * @param animationType Anim_Generator. ANIMATION_TYPE_NONE
	 *            无动画 ANIMATION_TYPE_DOWN 向下动画 ANIMATION_TYPE_UP 向上动画
	 *            ANIMATION_TYPE_CENTER 中心点向外扩散动画
	 *
	 * @param dimOpacity 透明度
	 * @return true -- 处理过 visibility false -- 没有做处理
	 */
	public boolean proxySetVisibility(int visibility, int animationType,
			float dimOpacity);

}
