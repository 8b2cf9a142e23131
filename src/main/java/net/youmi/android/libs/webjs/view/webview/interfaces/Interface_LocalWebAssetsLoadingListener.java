/*
 * Receives start and finish notices for local HTML asset loading; the interface field is
 * implicitly final.
 */
package net.youmi.android.libs.webjs.view.webview.interfaces;

public interface Interface_LocalWebAssetsLoadingListener {
	
	public static boolean mIsLoadLocalWebAssetsFinish = true;
	
	// 加载HTML文件开始
	public void onLoadLocalWebAssetsStart();
	
	// 加载HTML文件结束
	public void onLoadLocalWebAssetsFinish();

}
