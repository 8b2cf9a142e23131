/*
 * Looks up configKey with adManager.syncGetOnlineConfig on the running thread, then wraps the
 * value in an OnlineConfigResultTask and posts it through MainThreadPoster instead of calling
 * callBack directly.
 */
package net.youmi.android;

import net.youmi.android.util.MainThreadPoster;
import net.youmi.android.onlineconfig.OnlineConfigCallBack;

class OnlineConfigFetchTask implements Runnable {
	final AdManager adManager;
	final String configKey;
	final OnlineConfigCallBack callBack;

	OnlineConfigFetchTask(AdManager adManager, String configKey,
			OnlineConfigCallBack callBack) {
		this.adManager = adManager;
		this.configKey = configKey;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		String value = adManager.syncGetOnlineConfig(configKey, null);
		MainThreadPoster.getInstance().post(new OnlineConfigResultTask(this, value));
	}

}
