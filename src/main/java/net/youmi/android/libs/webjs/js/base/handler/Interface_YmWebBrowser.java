/*
 * Empty interface; JsHandler receives a browser of this type through setYmWebBrowser.
 */
package net.youmi.android.libs.webjs.js.base.handler;

public interface Interface_YmWebBrowser {

}
