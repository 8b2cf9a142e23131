package net.youmi.android;

final class InstanceHolder {

	private static InstanceHolder INSTANCE = null;

	private AdHolder requester = new AdHolder(this);

	static InstanceHolder getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new InstanceHolder();
		}

		return INSTANCE;
	}

	final net.youmi.android.AdHolder getRequester() {
		if (requester == null) {
			requester = new AdHolder(this);
		}

		return requester;
	}

}
