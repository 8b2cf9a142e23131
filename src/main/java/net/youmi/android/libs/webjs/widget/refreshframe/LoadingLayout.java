/*
 * Base class for refresh headers, holding the current and previous state, both starting at RESET.
 * setState ignores a repeat of the current state. Otherwise it records the old state as previous
 * and then calls the one abstract hook for the new state, so subclasses can read getPreState
 * inside the hook.
 */
package net.youmi.android.libs.webjs.widget.refreshframe;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class LoadingLayout extends RelativeLayout implements ILoadingLayout {

	private State mCurState = State.RESET;

	private State mPreState = State.RESET;

	public LoadingLayout(Context context) {
		super(context);
	}

	public void setState(State state) {
		// Setting the same state twice does not run the hook again.
		if (mCurState != state) {
			mPreState = mCurState;
			mCurState = state;
			onStateChanged(state, mPreState);
		}
	}

	public State getState() {
		return mCurState;
	}

	protected State getPreState() {
		return mPreState;
	}

	private final void onStateChanged(State curState, State oldState) {
		switch (curState) {
		case RESET:
			onReset();
			break;
		case PULL_TO_REFRESH:
			onPullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseToRefresh();
			break;
		case REFRESHING:
			onRefreshing();
			break;
		}
	}

	protected abstract void onPullToRefresh();

	protected abstract void onReleaseToRefresh();

	protected abstract void onRefreshing();

	protected abstract void onReset();

}
