/*
 * Holds a single AdTracker, which is null until setTarget is first called.
 */
package net.youmi.android;

final class TargetHolder {
	private AdTracker target;
	
	TargetHolder() {
	}
	
	final void setTarget(AdTracker target) {
		this.target = target;
	}

	final AdTracker getTarget() {
		return target;
	}
}
