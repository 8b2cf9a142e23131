/*
 * Click handler that toggles the video player's sound according to its volumeOn flag.
 */
package net.youmi.android.appoffers;

import android.view.View;

/**
 * 用于挂载视频音量按钮监听器
 */
class ToggleClickListener implements View.OnClickListener
{

	final VideoPlayerView videoPlayerView;


	ToggleClickListener( VideoPlayerView videoPlayerView )
	{
		this.videoPlayerView = videoPlayerView;
	}


	public void onClick( View view )
	{
		try
		{
			// Decides from the current state: muteSound when sound is on, restoreSound when it is
			// off.
			if ( videoPlayerView.volumeOn )
			{
				videoPlayerView.muteSound();
			}
			else
			{
				videoPlayerView.restoreSound();
			}
		}
		catch ( Throwable e )
		{
		}
	}
}
