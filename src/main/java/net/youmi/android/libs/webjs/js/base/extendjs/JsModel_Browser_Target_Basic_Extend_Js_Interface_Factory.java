/*
 * Abstract serializable factory for numeric catalog-action requests. It reports whether it
 * supports a catalog and returns the Interface_Js_Handler for a target and action pair, so callers
 * can send each request to the right handler.
 */
package net.youmi.android.libs.webjs.js.base.extendjs;

import java.io.Serializable;

import net.youmi.android.libs.webjs.js.interfaces.Interface_Js_Handler;

public abstract class JsModel_Browser_Target_Basic_Extend_Js_Interface_Factory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否可以处理指定的catalog，即，如果api文档是按照catalog-action的形式进行行为区分，该方法可以用于描述自己是否拥有该catalog的能力。
	 * 
	 * @param catalog
	 * @return
	 */
	public abstract boolean canYouHandleThisCatalog(int catalog);

	/**
	 * 获取处理指定target和action的处理接口{@link Interface_Js_Handler}。
	 * 
	 * @param target
	 * @param action
	 * @return
	 */
	public abstract Interface_Js_Handler getActionHanlder(int target, int action);
}
