package net.youmi.android.appoffers;

import android.content.Context;

import java.util.List;

/**
 * Listener of the points task: credits each award of the server's list (Integer points) to the
 * local points store.
 */
class PointsConfig implements OffersListener {

	private static PointsConfig instance;

	static synchronized PointsConfig getInstance() {
		if (instance == null) {
			instance = new PointsConfig();
		}
		return instance;
	}

	@Override
	public void onOffersLoaded(Context context, List offers) {
		try {
			for (int i = 0; i < offers.size(); i++) {
				int points = ((Integer) offers.get(i)).intValue();
				if (points > 0) {
					PointsStore.getInstance().addPoints(context, points);
				}
			}
		} catch (Throwable e) {
		}
	}
}
