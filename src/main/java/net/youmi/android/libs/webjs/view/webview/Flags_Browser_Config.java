package net.youmi.android.libs.webjs.view.webview;

/**
 * 定于浏览器配置项的标志
 */
public interface Flags_Browser_Config {


	/**
	 * 使用自定义的 接口 进行处理与页面、与sdk的交互
	 */
	public static final int FLAG_USE_YOUMI_JS_INTERFACES = 0x00000001;
	
	/**
	 * 支持缩放
	 */
	public static final int FLAG_SUPPORT_ZOOM = 0x00000002;
	
	/**
	 * 根据加载的页面的title实时地改变显示的标题
	 */
	public static final int FLAG_AUTO_CHANGE_TITLE = 0x00000004;
	
	/**
	 * 启用底部工具栏
	 */
	public static final int FLAG_ENABLE_BOTTOM_BAR = 0x00000008;
	
	/**
	 * 启用顶部标题栏
	 */
	public static final int FLAG_ENABLE_TOP_TITLE = 0x00000010;
	
	/**
	 * 支持 下拉刷新
	 */
	public static final int FLAG_SUPPORT_PULL_TO_REFRESH = 0x00000020;
	
	/**
	 * 开启本地模式
	 */
	public static final int FLAG_NATIVE_MODEL = 0x00000040;
	
	/**
	 * 支持自定义 Confirm 弹窗
	 */
	public static final int FLAG_SUPPORT_CUSTOM_CONFIRM = 0x00000080;
	
	/**
	 * 支持自定义 Alert 弹窗
	 */
	public static final int FLAG_SUPPORT_CUSTOM_ALERT = 0x00000100;
	
	
	
	
	
}
