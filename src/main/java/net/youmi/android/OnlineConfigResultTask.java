/*
 * When run, passes one fetched config value to the parent task's callback, together with that
 * task's config key.
 */
package net.youmi.android;

class OnlineConfigResultTask implements Runnable {
	final OnlineConfigFetchTask parentTask;
	final String value;

	OnlineConfigResultTask(OnlineConfigFetchTask parentTask, String value) {
		this.parentTask = parentTask;
		this.value = value;
	}

	@Override
	public void run() {
		parentTask.callBack.onGetOnlineConfigFinish(parentTask.configKey, value);
	}

}
