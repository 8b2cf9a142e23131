/*
 * Exposes a setter through which callers change a view's web title.
 */
package net.youmi.android.libs.webjs.js.interfaces;

/**
 * 设置视图标题的接口 接受开放出来供设置标题
 * 
 * 
 */
public interface Interface_Js_View_TitleSetable {

	void setWebTitle(String title);
}
