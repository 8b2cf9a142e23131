/*
 * A LinearLayout that holds one child view per ad kind, with everything hidden at construction.
 * showAd routes an AdItem by its adType. A gif ad loads at once and an enter task is posted; icon,
 * image and text ads load later on the handler through show tasks that set currentType and call
 * layoutManager.bindView. showAnimated animates the currentType child and copies it to lastType,
 * which playAnimation and exitAnimation then use. clear frees the children.
 */
package net.youmi.android;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

/**
 * 封装具体广告类型的显示
 */

final class AdContainer extends LinearLayout implements AnimatedView {

	/**
	 * 文字广告控件
	 */
	TextAdView textView;

	/**
	 * 图片广告控件
	 */
	ImageAdView imageView;

	/**
	 * 应用广告页面
	 */
	IconAdView iconView;

	/**
	 * Gif广告控件
	 */
	private GifAdView gifView;

	/**
	 * 显示样式，由构造参数设置
	 */
	private int style = -1;

	/**
	 * 已显示的广告类型，-1 表示没有
	 */
	private int lastType = -1;

	/**
	 * 当前显示广告类型（0 Gif，1 文字，2 图片，3 应用）
	 */
	int currentType = -1;

	/**
	 * 广告显示控制器
	 */
	AdDisplayModel layoutManager;

	/**
	 * Receives every show and enter task that showAd posts; the gif child is given it too.
	 */
	private Handler handler;

	/**
	 * Builds one child per ad type. A child whose constructor throws stays null, and showAd then
	 * refuses that type. All children share params whose height is adModel.getAdHeight().
	 */
	AdContainer(Context context, AdDisplayModel adModel, Handler handler,
			int style) {
		super(context);
		this.handler = handler;
		this.layoutManager = adModel;
		this.style = style;
		int adHeight = adModel.getAdHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				adHeight);
		// Each child is built in its own try so one failure doesn't stop the rest; the addView
		// order makes the children icon, image, text, gif.
		try {
			this.iconView = new IconAdView(context, adModel, this, 3);
			this.addView(this.iconView, params);
		} catch (Exception ex) {
		}
		try {
			this.imageView = new ImageAdView(context, adModel, this, 2);
			this.addView(this.imageView, params);
		} catch (Exception ex) {
		}
		try {
			this.textView = new TextAdView(context, adModel, this, 1);
			this.addView(this.textView, params);
		} catch (Exception ex) {
		}
		try {
			this.gifView = new GifAdView(context, adModel, this, this.handler,
					0);
			this.addView(this.gifView, params);
		} catch (Exception ex) {
		}
		this.hideViews();
	}

	@Override
	public final void showAnimated(final Animation animation) {
		// -1 means no ad has been accepted yet, so there is nothing to animate.
		if (this.currentType == -1) {
			return;
		}
		this.setVisibility(View.VISIBLE);
		try {
			switch (this.currentType) {
			case 0:
				this.gifView.showAnimated(animation);
				break;
			case 1:
				this.textView.showAnimated(animation);
				break;
			case 2:
				this.imageView.showAnimated(animation);
				break;
			case 3:
				this.iconView.showAnimated(animation);
				break;
			}
		} catch (Exception ex1) {
		}
		// Remembered so exitAnimation and playAnimation reach this same child even if a later show
		// task changes currentType first.
		this.lastType = this.currentType;
	}

	public final void exitAnimation(final Animation animation) {
		// Nothing has been shown since the last exit. Resetting to -1 below makes a second exit,
		// and playAnimation, do nothing until the next showAnimated.
		if (this.lastType == -1) {
			return;
		}
		try {
			switch (this.lastType) {
			case 0:
				this.gifView.hideAnimated(animation);
				break;
			case 1:
				this.textView.hideAnimated(animation);
				break;
			case 2:
				this.imageView.hideAnimated(animation);
				break;
			case 3:
				this.iconView.hideAnimated(animation);
				break;
			}
		} catch (Exception ex1) {
		}
		this.lastType = -1;
	}

	private void hideViews() {
		// Each call has its own try because any child may be null after a failed constructor.
		try {
			this.setVisibility(View.GONE);
		} catch (Exception ex) {
		}
		try {
			this.iconView.setVisibility(View.GONE);
		} catch (Exception ex) {
		}
		try {
			this.imageView.setVisibility(View.GONE);
		} catch (Exception ex) {
		}
		try {
			this.textView.setVisibility(View.GONE);
		} catch (Exception ex) {
		}
		try {
			this.gifView.setVisibility(View.GONE);
		} catch (Exception ex) {
		}
	}

	public final boolean showAd(final AdItem item) {
		// For gif the result is the child's own answer. For icon, image and text, true only means
		// the task was posted; whether the child takes the item is known later on the handler. An
		// unknown adType returns false.
		if (item.adType == AdType.GifAd) {
			AdLogger.logInfo("gif ad");
			try {
				if (this.gifView == null) {
					AdLogger.reserved2();
					return false;
				}
				if (!this.gifView.showAd(item)) {
					return false;
				}
				// Set before the enter task is posted so bindView sees the gif type.
				this.currentType = 0;
				this.handler.post(new EnterAnimationTask(this));
				return true;
			} catch (Exception ex) {
				AdLogger.logErrorCode(ex.getMessage(), 201);
				return false;
			}
		} else if (item.adType == AdType.IconAd) {
			if (this.iconView == null) {
				AdLogger.reserved2();
				return false;
			}
			try {
				this.handler.post(new IconAdShowTask(this, item));
				return true;
			} catch (Exception ex) {
				AdLogger.logError(ex.getMessage());
				return false;
			}
		} else if (item.adType == AdType.ImageAd) {
			if (this.imageView == null) {
				AdLogger.reserved2();
				return false;
			}
			this.handler.post(new ImageAdShowTask(this, item));
			return true;
		} else if (item.adType == AdType.TextAd) {
			if (this.textView == null) {
				AdLogger.reserved2();
				return false;
			}
			this.handler.post(new TextAdShowTask(this, item));
			return true;
		}
		return false;
	}

	@Override
	public final void playAnimation(Animation animation) {
		// Keyed on lastType, not currentType; -1 matches no case, so nothing plays.
		switch (this.lastType) {
		case 0:
			gifView.playAnimation(animation);
			break;
		case 1:
			textView.playAnimation(animation);
			break;
		case 2:
			imageView.playAnimation(animation);
			break;
		case 3:
			iconView.playAnimation(animation);
			break;
		}
	}

	@Override
	public final int getStyle() {
		return this.style;
	}

	final void hide() {
		// Only the container is hidden; the children keep their visibility and lastType is kept.
		this.setVisibility(View.GONE);
	}

	public final void clear() {
		// Views are removed first, then each child's resources are freed. The image release is a
		// static call on ImageAdView, so it runs even when imageView is null.
		try {
			this.removeAllViews();
		} catch (Exception ex) {
		}
		try {
			this.iconView.release();
		} catch (Exception ex) {
		}
		try {
			this.textView.release();
		} catch (Exception ex) {
		}
		try {
			ImageAdView.release();
		} catch (Exception ex) {
		}
		try {
			this.gifView.clear();
		} catch (Exception ex) {
		}
	}
}
