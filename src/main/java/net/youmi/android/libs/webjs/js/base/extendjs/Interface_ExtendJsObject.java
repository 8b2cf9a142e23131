/*
 * Marker interface with no members; JsHandler stores an instance of it through setExtendJsObject.
 */
package net.youmi.android.libs.webjs.js.base.extendjs;

public interface Interface_ExtendJsObject {

}
