package net.youmi.android.libs.webjs.widget.refreshframe;

/**
 * Pull header states. LoadingLayout runs one handler per state and remembers the previous state.
 */
public interface ILoadingLayout {
	/**
	 * The different types of the Loading Layout.
	 * 
	 */
	public static enum State {
		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		RESET,

		/**
		 * When the UI is in a state which means that the UI is in Pull-to-Refresh
		 * mode.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the UI is in Release-to-Refresh
		 * mode.
		 * 
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the UI is refreshing.
		 */
		REFRESHING,
	}

	/**
	 * Set Loading Layout to state;
	 * 
	 * @param state
	 */
	public void setState(State state);

	/**
	 * Get Loading Layout current state;
	 * 
	 * @return
	 */
	public State getState();

}
