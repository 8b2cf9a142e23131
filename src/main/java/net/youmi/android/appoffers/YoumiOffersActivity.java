/*
 * Hosts one of three screens chosen by an integer show type in the launching intent, after
 * checking that the intent's session id matches the current one. Type 0 shows an offer list of a
 * validated request type under a dialog theme. Type 2 plays a video full screen in landscape. Type
 * 1 shows a message dialog for a package, or launches the package at once and then finishes. The
 * chosen view is kept in offersPage and receives back and volume keys, pause, resume and destroy.
 * onCreate finishes the activity whenever handleIntent returns false.
 */
package net.youmi.android.appoffers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class YoumiOffersActivity extends Activity {

	ScreenMetrics screenMetrics;

	Handler handler;

	String targetPackage;

	OffersPage offersPage;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 监听相关全局按键
		try {
			// A key counts as handled only when the page returns true; otherwise default handling
			// runs, so back closes the activity.
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				// result为true代表已处理
				if (offersPage != null && offersPage.onBackPressed()) {
					return true;
				}

			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

				if (offersPage != null && offersPage.onVolumeUpPressed()) {
					return true;
				}

			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

				if (offersPage != null && offersPage.onVolumeDownPressed()) {
					return true;
				}

			}
		} catch (Throwable e) {
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (offersPage != null) {
				offersPage.onPause();
			}
		} catch (Throwable e) {
		}

	}

	/**
	 * Window features must be requested before setContentView, which is why handleIntent calls
	 * this before building its view.
	 */
	private void setupFullscreenLandscape() {
		// No Titlebar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置为横屏。
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	}

	private void setupNoTitleTheme() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Dialog);
	}

	private boolean handleIntent() {
		try {

			final Intent intent = this.getIntent();
			if (intent == null) {
				return false;
			}

			final String callerSessionId = intent.getStringExtra("f9ac68d95f80601f4fdd673ae0bc3dd9");
			if (callerSessionId == null) {
				return false;
			}

			final String mySessionId = SessionPrefs.getSessionId();

			// A missing or different session id rejects the intent, so the activity finishes.
			if (!callerSessionId.equals(mySessionId)) {
				return false;
			}

			// A missing show type defaults to -1, which falls to the default branch and returns
			// false.
			final int showType = intent.getIntExtra("db47efd33a907e37f23a7e4381b794ad", -1);

			switch (showType) {

			case 0: {

				// The -999 default fails isValidRequestType, so a missing request type also
				// finishes the activity.
				final int requestType = intent.getIntExtra("e31c087d4403af18e96e5649db5c89a8", -999);

				if (!YoumiOffersManager.isValidRequestType(requestType)) {
					return false;
				}

				setupNoTitleTheme();

				OffersView view = new OffersView(this, this.screenMetrics);
				this.offersPage = view;
				this.setContentView(view);

				view.loadOfferOfType(requestType);

			}
				return true;
			case 2: {
				try {
					setupFullscreenLandscape();

					final String videoPath = intent.getStringExtra("c28cf0c2ac03b90a621e83b6aeb53b63");
					if (videoPath == null) {
						return false;
					}

					final int offerId = intent.getIntExtra("c90c7275fd4069819b99508a901a1c69", -1);
					// The offer id must be positive; the default of -1 rejects a missing extra.
					if (offerId <= 0) {
						return false;
					}

					final String slotId = intent.getStringExtra("ceedc4bd1426c9012835f1fb48b7bc38");

					if (slotId == null) {
						return false;
					}

					final String version = intent.getStringExtra("d6b1631dfc8bc98d58fa64b5ee62bcdc");
					if (version == null) {
						return false;
					}

					// Both flags default to false when absent.
					final boolean deleteOnFinish = intent.getBooleanExtra("ab6bd427a2a96e5f0428f1d8b7d5df10", false);

					final boolean withSound = intent.getBooleanExtra("fa2e6251dee371762fba5043ed90591b", false);

					VideoPlayerView view = new VideoPlayerView(this, offerId, videoPath, deleteOnFinish, slotId, version, withSound);
					this.offersPage = view;
					this.setContentView(view);

					return true;
				} catch (Throwable e) {

				}
			}
				// Reached only when something in the block above throws; missing extras return
				// false earlier.
				return false;

			case 1:

				try {
					String description = intent.getStringExtra("e000c5c24434dba31244649b39265a58");
					String packageName = intent.getStringExtra("db8d8ae6a8a75dcfabdffda6576803d3");

					if (packageName == null) {
						return false;
					}

					packageName = packageName.trim();
					if (packageName.length() <= 0) {
						return false;
					}
					this.targetPackage = packageName;

					// targetPackage已经正确初始化
					if (description != null) {
						description = description.trim();
						if (description.length() > 0) {
							// 用户有提示窗口内容
							final SearchKeyBlocker keyBlocker = new SearchKeyBlocker(this);
							final AlertDialog.Builder builder = new AlertDialog.Builder(this);
							// The dialog cannot be cancelled. It stays until its positive button,
							// whose listener is given this activity, is pressed.
							final AlertDialog dialog = builder.setMessage(description).setCancelable(false)
									.setOnKeyListener(keyBlocker)
									.setPositiveButton(DialogStrings.getPositiveText(), new ExitClickListener(this))
									.create();
							dialog.show();
							return true;
						}
					}

					// 没有提示或者提示为空，直接启动，不提示用户
					ActivityLauncher.launch(this, this.targetPackage, Intent.FLAG_ACTIVITY_NEW_TASK);
				} catch (Throwable e) {
				}

				// After a direct launch this returns false, so onCreate finishes the now-empty
				// activity.
				return false;
			default:
				return false;
			}

		} catch (Throwable e) {
			return false;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (this.offersPage != null) {
				this.offersPage.releaseResources();
			}
		} catch (Throwable e) {

		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 进行启动项

		// ensure initialize
		try {
			SdkInitializer.init(this);
		} catch (Throwable e) {

		}
		// 延迟启动积分逻辑
		try {
			// The points task is delayed by 35 * 1000 = 35000 ms.
			YoumiPointsManager.startPointsTaskDelayed(this, PointsConfig.getInstance(), 35 * 1000);
		} catch (Throwable e) {

		}

		try {
			if (handler == null) {
				handler = new Handler();
			}
		} catch (Throwable e) {

		}

		// The metrics must exist before handleIntent, because the offer view is built with them.
		this.screenMetrics = ScreenMetrics.getInstance(this);

		if (!handleIntent()) {
			this.finish();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {

			if (offersPage != null) {
				offersPage.onResume();
			}

		} catch (Throwable e) {

		}

	}

}
