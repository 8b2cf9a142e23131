package net.youmi.android;

/**
 * 广告条事件监听器，由 AdView.setAdListener 设置。两个回调都在刷新线程上调用，不在 UI 线程。
 */
public interface AdListener {

	/**
	 * 无法连接到服务器，本次没有取得广告
	 */
	void onConnectFailed();

	/**
	 * 取得了一条新广告
	 */
	void onReceiveAd();
}
