/*
 * On a click, calls AdLogger.reserved2 and plays the layout's next click animation on its current
 * view, if one is bound. It then starts a DelayedAdOpener thread so the wait runs off the UI
 * thread.
 */
package net.youmi.android;

import android.view.View;
import android.view.animation.Animation;

final class ClickListener implements View.OnClickListener {
	AdLayout adLayout;
	
	ClickListener(AdLayout adLayout) {
		this.adLayout = adLayout;
	}
	
	public final void onClick(View v) {
		
		AdLogger.reserved2();
		
		if (adLayout.current != null) {
			
			Animation anim = adLayout.nextAnimation();
			if (anim != null) {
				adLayout.current.playAnimation(anim);
			}
		}
		
		// Open the ad after a short delay on a separate thread.
		Thread thread = new Thread(new DelayedAdOpener(this, v));
		thread.start();
	}
}
