/*
 * A process-wide singleton that tracks a single local web-asset load and broadcasts its start and
 * finish to registered listeners. A start is ignored while a load is already working, so repeated
 * starts give one start broadcast per load. A finish always clears the working flag, sets the
 * finished flag and broadcasts, even without an earlier start. Each listener call is wrapped so
 * that one that throws doesn't stop the rest.
 */
package net.youmi.android.libs.webjs.view.webview.interfaces;

import java.util.List;

import net.youmi.android.libs.common.template.Template_ListenersManager;

// 执行这个Task的类，需要在所有监听完成后，调用onNotifyLocalWebAssetsFinish的方法来设置完成的状态
public class LocalWebAssetsLoadingListenerManager extends
		Template_ListenersManager<Interface_LocalWebAssetsLoadingListener> {

	private static LocalWebAssetsLoadingListenerManager mInstance = null;

	/**
	 * 获取单例，这个实例只会在整个进程中存在
	 * 
	 * @return
	 */
	public synchronized static LocalWebAssetsLoadingListenerManager getInstance() {
		if (mInstance == null) {
			mInstance = new LocalWebAssetsLoadingListenerManager();
		}
		return mInstance;
	}

	private boolean mIsFinish = false;

	private boolean mIsWorking = false;

	public void onNotifyLocalWebAssetsStart() {

		if (mIsWorking) {
			return;
		}

		// Clearing the finished flag here makes isFinishTask false for the whole time a new load
		// runs.
		mIsFinish = false;
		mIsWorking = true;

		List<Interface_LocalWebAssetsLoadingListener> listeners = getListeners();
		if (listeners != null && listeners.size() > 0) {

			for (int i = 0; i < listeners.size(); i++) {
				try {
					Interface_LocalWebAssetsLoadingListener listener = listeners
							.get(i);
					listener.onLoadLocalWebAssetsStart();
				} catch (Throwable e) {
				}
			}
		}
	}

	public void onNotifyLocalWebAssetsFinish() {

		// The flags change before listeners run, so a listener that queries isFinishTask or
		// isWorking already sees the load as done.
		mIsFinish = true;
		mIsWorking = false;

		List<Interface_LocalWebAssetsLoadingListener> listeners = getListeners();
		if (listeners != null && listeners.size() > 0) {

			for (int i = 0; i < listeners.size(); i++) {
				try {
					Interface_LocalWebAssetsLoadingListener listener = listeners.get(i);
					listener.onLoadLocalWebAssetsFinish();
				} catch (Throwable e) {
				}
			}
		}
	}

	public boolean isFinishTask() {
		return mIsFinish;
	}

	public boolean isWorking() {
		return mIsWorking;
	}
	
	public void removeAllListener(){
		// Any error while clearing the listener list is swallowed.
		try {
			if (getListeners() != null) {
				if (getListeners().size() > 0) {
					getListeners().clear();
				}
			}
		} catch (Throwable e) {
		}
	}

}
