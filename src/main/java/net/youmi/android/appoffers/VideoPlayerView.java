/*
 * Full-screen video player view for an offer: a VideoView with a mute toggle icon and a
 * position/duration label on top. It loads a local file and registers itself for prepare,
 * completion and error events, which it forwards to OfferManager. Completion and error also finish
 * the activity. Window focus drives playback: gaining focus saves the music-stream volume, then
 * restores or mutes sound before starting the video. Losing focus cancels the progress task, puts
 * back the saved volume and pauses. releaseResources deletes the file when the view was created to
 * clean it up.
 */
package net.youmi.android.appoffers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

final 
class VideoPlayerView extends RelativeLayout  implements MediaPlayer.OnCompletionListener ,MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener , OffersPage {
   
  TextView timeLabel;
  
  //视频播放器控件
  VideoView videoView;

  Activity activity;

  String videoPath , slotId,version;
  
  /**
   * Music-stream volume captured when focus is gained or a volume key is pressed. Losing focus
   * writes it back.
   */
  int savedVolume = 0;
  
  //当为true是，代表要清理文件;
  boolean deleteOnFinish = false;

  ImageView toggleIcon;
  
  /**
   * volumeOn chooses the toggle icon. resumeWithSound chooses whether gaining focus plays with
   * sound or muted.
   */
  boolean volumeOn = true, resumeWithSound = true;

  /**
   * Started in onPrepared and cancelled on focus loss or a new prepare, so only one task runs from
   * this view.
   */
  PlaybackProgressTask progressTask;

  int offerId;

  public VideoPlayerView(Activity activity, int offerId, String videoPath, boolean deleteOnFinish, String slotId,String version, boolean resumeWithSound) {
    super(activity);
    this.activity = activity;
    this.videoPath = videoPath;
    this.slotId = slotId;
    this.version = version;
    this.offerId = offerId;

    videoView = new VideoView(activity);
    toggleIcon = new ImageView(activity);
    videoView.setSoundEffectsEnabled(false);
    timeLabel=new TextView(activity);
    timeLabel.setTextColor(Color.WHITE);
    this.deleteOnFinish = deleteOnFinish;
    this.resumeWithSound = resumeWithSound;

    LayoutParams mediaParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    mediaParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    try {
      // Scaled to a 35-unit size, and wrap_content is kept if ScreenMetrics fails.
      iconParams.width = ScreenMetrics.getInstance(this.activity).scale(35);
      iconParams.height = ScreenMetrics.getInstance(this.activity).scale(35);
    } catch (Throwable t) { /* no op */ }

    LayoutParams timeLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    timeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    timeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    // Adding the video first and then bringing the label and icon to the front keeps them above
    // the video surface.
    addView(videoView, mediaParams);
    addView(toggleIcon, iconParams);
    addView(timeLabel, timeLabelParams);	
    timeLabel.bringToFront();
    toggleIcon.bringToFront();
    timeLabel.setText("");
    toggleIcon.setOnClickListener(new ToggleClickListener(this));
    videoView.setVideoURI(Uri.fromFile(new File(this.videoPath)));
    videoView.setOnPreparedListener(this);
    videoView.setOnCompletionListener(this);
    videoView.setOnErrorListener(this);
  }

  /**
   * Formats mm:ss/mm:ss from milliseconds. For position 75000 and duration 605000 the label reads
   * "01:15/10:05". Minutes are not capped at 59.
   */
  void updateTimeLabel(){
    try{
    int position = videoView.getCurrentPosition();
    int duration = videoView.getDuration();
    StringBuilder sb = new StringBuilder(20);
    if(position/60000<10){
    	sb.append('0');
    }
    sb.append(position/60000);
    sb.append(':');
    if(position/1000%60<10){
    	sb.append('0');
    }
    sb.append(position/1000%60);
    sb.append('/');
    if(duration/60000<10){
    	sb.append('0');
    }
    sb.append(duration/60000);
    sb.append(':');
    if(duration/1000%60<10){
    	sb.append('0');
    }
    sb.append(duration/1000%60);
    timeLabel.setText(sb.toString());
    }catch(Throwable ex){
    }
  }
  
  boolean isVideoPlaying(){
    if(videoView == null) return false;
    return videoView.isPlaying();
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus){
    super.onWindowFocusChanged(hasWindowFocus);
    try {
    if(hasWindowFocus){
      try {
        saveVolume();
        if(resumeWithSound){
          restoreSound();
        } else {
          muteSound();
        }
      } catch(Throwable t) { /* no op */ }

      try {
        videoView.start();
      } catch(Throwable t) { /* no op */ }
    } else {
      try {
          if(progressTask != null) progressTask.cancel(false);            
      } catch(Throwable t) { /* no op */ }

      try {
        applyVolumeState(false);
      } catch(Throwable t){ /* no op */ }

      try {
        videoView.pause();
      } catch(Throwable t){ /* no op */ }
      
    }
    } catch(Throwable t){ /* no op */ }
  }

  /**
   * With a saved volume of 0, applyVolumeState(true) sets half the stream maximum, so 7 for a
   * maximum of 15.
   */
  void restoreSound(){
    applyVolumeState(true);
    volumeOn = true;
    updateToggleIcon();
  }

  void muteSound(){
    try { setVolumeLevel(0); } catch(Throwable t) { /* no op */ }
    volumeOn = false;
    updateToggleIcon();
  }

  void updateToggleIcon() {
    try {
      // 系统内置图标：有声 / 静音
      if(volumeOn) {
        toggleIcon.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
      } else {
       toggleIcon.setImageResource(android.R.drawable.ic_lock_silent_mode);
      }
    } catch(Throwable t) { /* no op */ }  
  }

  /**
   * Derives the icon state from the real stream volume, so hardware volume changes keep the toggle
   * in step.
   */
  void refreshVolumeState(){
    try {
      savedVolume = this.getCurrentVolume();
      if(savedVolume > 0) {
        volumeOn = true;
        updateToggleIcon();
      } else {
        volumeOn = false;
        updateToggleIcon();
      }
    } catch(Throwable t) { /* no op */ }
  }

  void setVolumeLevel(int level) {
    try {
      AudioManager m = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
      m.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_PLAY_SOUND);
    } catch(Throwable t) { /* no op */ }
  }

  /**
   * Passing false always writes savedVolume back, even when it is 0.
   */
  void applyVolumeState(boolean toMax){
    try {
      AudioManager m = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
      if(savedVolume <= 0 && toMax){
        // set to 50 percent when saved volume is zero (muted)
        m.setStreamVolume(AudioManager.STREAM_MUSIC, m.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2, AudioManager.FLAG_PLAY_SOUND);
      } else {
        m.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
      }
    } catch(Throwable t) { /* no op */ }
  }

  int getCurrentVolume(){
    try {
      AudioManager m = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
      return m.getStreamVolume(AudioManager.STREAM_MUSIC);
    } catch(Throwable t) { return 0; }
  }

  void saveVolume(){
    try {
      savedVolume = this.getCurrentVolume();
    } catch(Throwable t) { /* no op */ }
  }

  @Override
  public boolean onBackPressed(){
    return isVideoPlaying();
  }

  @Override
  public void onResume() {}
  @Override
  public void onPause() {}

  @Override
  public void releaseResources(){
    try {
      if(this.deleteOnFinish) {
        File f = new File(this.videoPath);
        if(f != null && f.exists()) f.delete();
      }
    } catch(Throwable t) { /* no op */ }
  }

  @Override
  public boolean onVolumeUpPressed(){
    try {
      saveVolume();
      refreshVolumeState();
    } catch(Throwable t){ /* no op */ }
    return false;
  }

  @Override
  public boolean onVolumeDownPressed(){
    try {
      saveVolume();
      refreshVolumeState();
    } catch(Throwable t){ /* no op */ }
    return false;
  }


  // MediaPlayer.OnCompletionListener
  public void onCompletion(MediaPlayer p) {
    try { OfferManager.getInstance().onVideoCompleted(activity, offerId, slotId,version); } catch(Throwable t) { /* no op */ }
    try { activity.finish(); } catch(Throwable t) { /* no op */ }
  }

  // MediaPlayer.OnErrorListener
  public boolean onError(MediaPlayer p, int what, int extra) {
    try { OfferManager.getInstance().onVideoError(activity, offerId); } catch(Throwable t) { /* no op */ }
    try { activity.finish(); } catch(Throwable t) { /* no op */ }
    return true;
  }

  // MediaPlayer.OnPreparedListener
  public void onPrepared(MediaPlayer player) {
    try {
      if(progressTask != null) progressTask.cancel(false);            
      progressTask = new PlaybackProgressTask();
      progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new VideoPlayerView[]{ this });
    } catch(Throwable t){ /* no op */ }

    try {
      OfferManager.getInstance().onVideoPrepared(activity, offerId);
    } catch(Throwable t) { }
  }

}
