/*
 * Posted after a gif ad loads; on the handler's thread it hands the container to
 * layoutManager.bindView, ignoring any exception.
 */
package net.youmi.android;

final class EnterAnimationTask implements Runnable {

	private AdContainer container;

	EnterAnimationTask(AdContainer container) {
		this.container = container;
	}

	@Override
	public final void run() {
		try {
			this.container.layoutManager.bindView(container);
		} catch (Exception ex2) {
		}
	}
}
