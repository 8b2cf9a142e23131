/*
 * Runs on AdContainer's handler: loads the item into the icon child and, only if it is accepted,
 * sets currentType to 3 and calls bindView; errors are logged.
 */
package net.youmi.android;

final class IconAdShowTask implements Runnable {

	private AdContainer container;

	private final AdItem item;

	IconAdShowTask(AdContainer container, AdItem item) {
		this.container = container;
		this.item = item;
	}

	@Override
	public final void run() {
		try {

			if (!this.container.iconView.showAd(this.item)) {
				return;
			}
			this.container.currentType = 3;
			this.container.layoutManager.bindView(container);
		} catch (Exception ex) {
			AdLogger.logError(ex.getMessage());
		}
	}
}
