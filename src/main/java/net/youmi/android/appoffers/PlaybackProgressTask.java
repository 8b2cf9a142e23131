package net.youmi.android.appoffers;

import android.os.AsyncTask;

/**
 * Updates the video's time label once a second, until cancelled or the screen is closed
 */
class PlaybackProgressTask extends AsyncTask<VideoPlayerView, VideoPlayerView, Void> {

	@Override
	protected Void doInBackground(VideoPlayerView... views) {
		try {
			VideoPlayerView view = views[0];
			while (!isCancelled() && !view.activity.isFinishing()) {
				publishProgress(view);
				Thread.sleep(1000);
			}
		} catch (Throwable e) {
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(VideoPlayerView... views) {
		try {
			views[0].updateTimeLabel();
		} catch (Throwable e) {
		}
	}
}
