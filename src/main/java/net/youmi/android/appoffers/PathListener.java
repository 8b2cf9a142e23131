/*
 * Lets a caller pass a name string in; FileDownloader implements it.
 */
package net.youmi.android.appoffers;

interface PathListener {
	public void setPath(String name);
}
