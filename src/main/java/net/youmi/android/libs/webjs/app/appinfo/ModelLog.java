/*
 * Holds shared log settings: an always-true switch and a tag prefix.
 */
package net.youmi.android.libs.webjs.app.appinfo;

public class ModelLog {

    public final static boolean isOpen = true;

    public final static String mTag = "appmodel_";

}
