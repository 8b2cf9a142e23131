/*
 * Carries a finished update-check result: run passes updateInfo to the checkCallBack held by the
 * parent AppUpdateCheckTask, on whichever thread runs it.
 */
package net.youmi.android;

import net.youmi.android.update.AppUpdateInfo;

class AppUpdateCallbackTask implements Runnable {
	final AppUpdateCheckTask parentTask;
   final AppUpdateInfo  updateInfo;
	AppUpdateCallbackTask(AppUpdateCheckTask parentTask,
			AppUpdateInfo  updateInfo) {
		this.parentTask = parentTask;
		this.updateInfo=updateInfo;
	}

	@Override
	public void run() {
		parentTask.checkCallBack.onCheckAppUpdateFinish( updateInfo);
	}

}
