/*
 * Lazily creates one shared instance that owns an AdHolder built with a reference back to it;
 * getHolder rebuilds the holder if the field is null.
 */
package net.youmi.android;

final class InstanceHolder {

	private static InstanceHolder INSTANCE = null;

	private AdHolder holder = new AdHolder(this);

	static InstanceHolder getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new InstanceHolder();
		}

		return INSTANCE;
	}

	final net.youmi.android.AdHolder getHolder() {
		if (holder == null) {
			holder = new AdHolder(this);
		}

		return holder;
	}

}
