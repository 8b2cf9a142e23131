/*
 * Calls adManager.syncCheckAppUpdate on the thread running this task, then wraps the result in an
 * AppUpdateCallbackTask and posts it through MainThreadPoster, so checkCallBack is not called from
 * here.
 */
package net.youmi.android;

import net.youmi.android.util.MainThreadPoster;
import net.youmi.android.update.AppUpdateInfo;
import net.youmi.android.update.CheckAppUpdateCallBack;

class AppUpdateCheckTask implements Runnable {
	final AdManager adManager;
	final CheckAppUpdateCallBack checkCallBack;

	AppUpdateCheckTask(AdManager adManager, CheckAppUpdateCallBack checkCallBack) {
		this.adManager = adManager;
		this.checkCallBack = checkCallBack;
	}

	@Override
	public void run() {
		AppUpdateInfo info = adManager.syncCheckAppUpdate();
		MainThreadPoster.getInstance().post(new AppUpdateCallbackTask(this, info));
	}

}
