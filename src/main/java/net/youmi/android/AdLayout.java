/*
 * Shows ads in two overlapping AdContainer children and switches between them with paired exit and
 * entrance animations. showContent picks a container by the current view's style and passes it the
 * ad. bindView, the AdDisplayModel callback, makes the layout visible, plays the exit half of a
 * pair from pickEntranceAnimation on one container and the entrance half on the incoming view,
 * then records that view as current. The pool of pairs grows by one fixed pair per call up to ten
 * and is sampled at random after that. Clicks go to ClickListener, which plays the next shake or
 * slide from nextAnimation on current. Touches recolour the background, and detaching from the
 * window calls release.
 */
package net.youmi.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Random;

/*
 * Ad widget that holds two containers and swaps between them
 * with animated transitions.
 */
final class AdLayout extends RelativeLayout implements AdDisplayModel {
	
	/**
	 * Upper bound on the entrance pool. pickEntranceAnimation adds one pair per call for indices 0
	 * to 9, so after ten successful calls it only samples.
	 */
	private static final int MAX_TRANSITIONS = 10;
	
	/*
	 * Animation durations in milliseconds
	 */
	private static final int FRAME_DURATION = 800;
	/**
	 * Used only by the two vertical slide pairs. The flip pairs, the horizontal fade pairs and the
	 * click animations use FRAME_DURATION.
	 */
	private static final int FRAME_DURATION_FAST = 400;

	/*
	 * Background drawn from the ad colours
	 */
	private BitmapDrawable background;
	/*
	 * References to children AnimatedViews
	 */
	private AdContainer primaryView;
	private AdContainer secondaryView;
	/**
	 * Package-private so DelayedAdOpener can pass it to AdManager.onAdClicked. It is also handed
	 * to both containers.
	 */
	Handler handler;
	/**
	 * Source of the ad size and colours. Every size and colour getter delegates to it, and so does
	 * isAttached.
	 */
	AdView adView;
	/*
	 * Used to select the entrance animation
	 */
	private Random random = new Random();
	/*
	 * Index into the click animation list
	 */
	private int animationIndex = 0;
	/*
	 * Cyclic animation list
	 */
	private ArrayList animationQueue = new ArrayList(3);
	/*
	 * Random entrance animations
	 */
	private ArrayList transitionPool;
	
	/**
	 * Each container is built in its own try block, so a failure in one still lets the other be
	 * added. A container that fails stays null, and release checks for that.
	 */
	public AdLayout(Context context, AdView adView, Handler handler) {
		
		super(context);
		this.handler = handler;
		this.adView = adView;
		
		// Both containers share these params: full width, ad height and no RelativeLayout rules,
		// so they lie on top of each other.
		LayoutParams sizing = new LayoutParams(
				LayoutParams.MATCH_PARENT, this.adView.getAdH());

		try {
			primaryView = new AdContainer(
					context, this, this.handler, 1);
			this.addView(primaryView, sizing);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 322);
		}
		
		try {
			secondaryView = new AdContainer(
					context, this, this.handler, 2);
			this.addView(secondaryView, sizing);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 323);
		}
		
		// Keeps the layout and both containers GONE until bindView makes the layout visible, so
		// nothing is drawn before an ad arrives.
		hideAllViews();
		
		// The gradient is sized from the ad dimensions and kept in background so onTouchEvent can
		// restore it after the pressed highlight. If creation returns null, no drawable is set.
		try {
			Bitmap gradient = AdBitmapFactory.createGradientBitmap(
					this.adView.getAdW(), 
					this.adView.getAdH(), 
					this.adView.getBackgroundColor(),
					this.adView.getBackgroundTransparent());
			
			if (gradient != null) {
				background = new BitmapDrawable(gradient);
				this.setBackgroundDrawable(background);
			}
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 324);
		}
		
		// A click starts the click animation and the delayed ad opening.
		this.setOnClickListener(new ClickListener(this));
	}

	/*
	 * Make view content totally invisible
	 */
	private void hideAllViews() {
		// Each call is wrapped separately, so a null container from a failed constructor step only
		// logs and does not stop the others from being hidden.
		try {
			this.setVisibility(View.GONE);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 325);
		}
		
		try {
			primaryView.setVisibility(View.GONE);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 326);
		}
		
		try {
			secondaryView.setVisibility(View.GONE);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 327);
		}
	}
	
	/**
	 * Before the first bind, current is null and defaults to primaryView. If the current view
	 * reports style 1 the ad goes to secondaryView, otherwise to primaryView. For example, on the
	 * first call current is primaryView, and if it reports style 1 the ad is loaded into
	 * secondaryView.
	 */
	final void showContent(AdItem ad) {
		if (current == null) {
			current = primaryView;
		}
		
		//Pick target for entrance animation
		AdContainer whichView = current.getStyle() == 1
				? secondaryView : primaryView;
		whichView.showAd(ad);
    }
	
	/**
	 * Last view passed to bindView, and null until the first bind. ClickListener reads it to play
	 * click animations, and showContent reads it to choose the target container.
	 */
	AnimatedView current;
	
	/**
	 * Null is ignored. Otherwise the exit half of the chosen pair goes to secondaryView when the
	 * incoming view reports style 1 and to primaryView otherwise, before the entrance half plays
	 * on the incoming view.
	 */
	@Override
	public final void bindView(final AnimatedView incoming) {
		if (incoming == null) {
			return;
		}
		
		this.setVisibility(View.VISIBLE);
		
		AnimationPair anims = pickEntranceAnimation();

		if (incoming.getStyle() == 1) {
			secondaryView.exitAnimation(anims.outAnimation);
		} else {
			primaryView.exitAnimation(anims.outAnimation); 
		}
		
		incoming.showAnimated(anims.inAnimation);
		current = incoming;	
	}
	
	/**
	 * The containers' questions about size, colour and attachment are all answered by the owning
	 * AdView.
	 */
	@Override
	public final int getAdHeight() {
		return this.adView.getAdH();
	}

	@Override
	public final int getAdWidth() {
		return this.adView.getAdW();
	}

	@Override
	public final int getTextColor() {
		return this.adView.getTextColor();
	}

	@Override
	public final boolean isAttached() {
		return this.adView.isAttached();
	}

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // Clears both containers and empties the entrance pool. A layout that is attached again
        // therefore builds its pool from the first pair again.
        release();
    }

    /**
     * Each step is guarded separately and null fields are skipped, so it can run after a partly
     * failed constructor or more than once.
     */
    public final void release() {
    	try {
		if (primaryView != null) {
			primaryView.clear();
		}
    	} catch (Exception e) {
    		AdLogger.logErrorCode(e.getMessage(), 330);
    	}
    	
    	try {
		if (secondaryView != null) {
			secondaryView.clear();
		}
    	} catch (Exception e) {
    		AdLogger.logErrorCode(e.getMessage(), 331);
    	}
    	
    	try {
	    	// This early return only skips clearing the pool. Both containers have already been
	    	// cleared at this point.
	    	if (transitionPool == null) {
	    		return;
	    	} 
	    	
	    	transitionPool.clear();
    	} catch (Exception e) {
    		AdLogger.logErrorCode(e.getMessage(), 332);
    	}
    }

	/**
	 * Builds the three click animations on first use, or after the list is emptied, and returns
	 * them in rotation. The index is advanced before it is read. Starting from 0, the calls return
	 * slide-in (1), slide-out (2), shake (3 % 3 = 0), then slide-in again. The same Animation
	 * objects are handed out each time.
	 */
	final Animation nextAnimation() {
		if (animationQueue == null) {
			animationQueue = new ArrayList(3);
		}
		
		// The fill order fixes the indices: 0 is the shake, 1 slides in from the left, 2 slides
		// out to the right.
		if (animationQueue.size() <= 0) {
			//Horizontal shake
			Animation a = new TranslateAnimation(
					0f, 10f,
					((float)0),((float)0));
			
			a.setDuration(FRAME_DURATION);
			// A 0 to 10 px move on x with a cycle interpolator of 7 swings the view back and forth
			// seven times within 800 ms.
			a.setInterpolator(new CycleInterpolator(7f));
			animationQueue.add(a);
			
			// The platform slide resources get their duration overridden, so all three click
			// animations last 800 ms.
			a =  AnimationUtils.loadAnimation(
					this.getContext(), android.R.anim.slide_in_left);
			a.setDuration(FRAME_DURATION);
			animationQueue.add(a);
		
			a =  AnimationUtils.loadAnimation(
					this.getContext(), android.R.anim.slide_out_right);
			a.setDuration(FRAME_DURATION);
			animationQueue.add(a);
		}
		
		++animationIndex;
		
		int length = animationQueue.size();
		// Guards the modulo below against a zero length.
		if (length == 0) {
			return null;
		}
		
		animationIndex = animationIndex % length;
		
		if (animationIndex >= 0 && animationIndex < length) { 
			return (Animation)animationQueue.get(animationIndex);
		}
		
		return null;
	}

	/**
	 * Grows the pool lazily. While it holds fewer than ten pairs, each call builds the pair at
	 * index size, stores it and returns it, so the first ten binds play the pairs in switch order.
	 * Once the pool is full, or when a builder returns null, the method returns a random stored
	 * pair. With an empty pool it returns null. A null builder result leaves the size unchanged,
	 * so the same index is tried again on the next call.
	 */
	private AnimationPair pickEntranceAnimation() {
		try {
			if (transitionPool == null) {
				transitionPool = new ArrayList(MAX_TRANSITIONS);
			}
				
			if (transitionPool.size() < MAX_TRANSITIONS) {
				int index = transitionPool.size();
				
				if (index < MAX_TRANSITIONS) {
					AnimationPair added = null;
					switch(index) {
					case 0:
						added = createSlideDownFadeAnimation(); break;
					case 1:
						added = createSlideRightFadeAnimation(); break;
					case 2:
						added = createSlideLeftFadeAnimation(); break;
					case 3:
						added = createScaleAnimation(); break;
					case 4:
						added = createFlipRightAnimation(); break;
					case 5:
						added = createFlipBackAnimation(); break;
					case 6:
						added = createSlideUpFadeAnimation(); break;
					case 7:
						added = createSlideLeftAnimation(); break;
					case 8:
						added = createSlideRightAnimation(); break;
					case 9:
						added = createFlipLeftAnimation(); break;
					}
					
					if (added != null) {
						transitionPool.add(added);
						return added;
					}
				}
			}

			if (transitionPool.size() <= 0) {
				return null;
			}
			
			// nextInt(size) yields 0 to size-1, so with ten pairs each one has a one-in-ten chance
			// per bind.
			int rand = random.nextInt(transitionPool.size());
			return (AnimationPair)transitionPool.get(rand);
		} catch (Exception e) {
			// Any exception, including one thrown by a builder, is logged and the method returns
			// null.
			AdLogger.logErrorCode(e.getMessage(), 333);
		}
		
		return null;
	}
	
	/**
	 * The exit set passes angles 0 to -180 and fades out; the entrance set passes 180 to 0 and
	 * fades in, both over 800 ms. The centre passed is half the screen width and half the ad
	 * height, using integer division. For example, a 480 px screen and a 50 px ad give 240 and 25.
	 */
	private AnimationPair createFlipBackAnimation() {
		try {
			int screenWidth = DecodeKeys.getScreenWidth(this.getContext());
			
			// AnimationSet(true) makes the rotation and the fade share one interpolator.
			AnimationSet out = new AnimationSet(true);
			Animation r = new Rotate3dAnimation(0, -180, screenWidth/2, adView.getAdH()/2, 0f, false);
			r.setDuration(FRAME_DURATION);
			out.addAnimation(r);
			r = new AlphaAnimation(1.0f, 0.0f);
			r.setDuration(FRAME_DURATION);
			out.addAnimation(r);
			
			AnimationSet in = new AnimationSet(true);
			r = new Rotate3dAnimation(180, 0, screenWidth/2, adView.getAdH()/2, 0f, false);
			r.setDuration(FRAME_DURATION);
			in.addAnimation(r);
			r = new AlphaAnimation(0.0f, 1.0f);
			r.setDuration(FRAME_DURATION);
			in.addAnimation(r);
			
			return new AnimationPair(out, in, true);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 335);
		}
		
		return null;
	}
	
	/**
	 * Same structure as the flip-back pair but with a quarter turn: the exit passes 0 to -90 and
	 * the entrance passes 90 to 0.
	 */
	private AnimationPair createFlipLeftAnimation() {
		try {
			int screenWidth = DecodeKeys.getScreenWidth(this.getContext());
			
			AnimationSet out = new AnimationSet(true);
			Animation r = new Rotate3dAnimation(0, -90, screenWidth/2, adView.getAdH()/2, 0f, false);
			r.setDuration(FRAME_DURATION);
			out.addAnimation(r);
			r = new AlphaAnimation(1.0f, 0.0f);
			r.setDuration(FRAME_DURATION);
			out.addAnimation(r);
			
			AnimationSet in = new AnimationSet(true);
			r = new Rotate3dAnimation(90, 0, screenWidth/2, adView.getAdH()/2, 0f, false);
			r.setDuration(FRAME_DURATION);
			in.addAnimation(r);
			r = new AlphaAnimation(0.0f, 1.0f);
			r.setDuration(FRAME_DURATION);
			in.addAnimation(r);
			
			return new AnimationPair(out, in, true);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 336);
		}
		
		return null;
	}
	
	/**
	 * The exit passes 0 to 90 and the entrance passes 90 to 0, so unlike the left flip both halves
	 * stay on the positive side.
	 */
	private AnimationPair createFlipRightAnimation() {
		try {
			int screenWidth = DecodeKeys.getScreenWidth(this.getContext());
			
			AnimationSet out = new AnimationSet(true);
			Animation r = new Rotate3dAnimation(0, 90, screenWidth/2, adView.getAdH()/2, 0f, false);
			r.setDuration(FRAME_DURATION);
			out.addAnimation(r);
			r = new AlphaAnimation(1.0f, 0.0f);
			r.setDuration(FRAME_DURATION);
			out.addAnimation(r);
			
			AnimationSet in = new AnimationSet(true);
			r = new Rotate3dAnimation(90, 0, screenWidth/2, adView.getAdH()/2, 0f, false);
			r.setDuration(FRAME_DURATION);
			in.addAnimation(r);
			r = new AlphaAnimation(0.0f, 1.0f);
			r.setDuration(FRAME_DURATION);
			in.addAnimation(r);
			
			return new AnimationPair(out, in, true);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 337);
		}
		
		return null;
	}
	
	/**
	 * Static because it needs no view state. Both halves scale about the centre of the parent (0.5
	 * and 0.5 relative to the parent). The exit shrinks from full size to nothing, and the
	 * entrance grows from nothing to full size.
	 */
	private static AnimationPair createScaleAnimation() {
		try {
			Animation out = new ScaleAnimation(1f,0f,1f,0f,
					Animation.RELATIVE_TO_PARENT, 0.5f, 
					Animation.RELATIVE_TO_PARENT, 0.5f);
			Animation in = new ScaleAnimation(0f,1f,0f,1f,
					Animation.RELATIVE_TO_PARENT, 0.5f,
					Animation.RELATIVE_TO_PARENT, 0.5f);
			
			return new AnimationPair(out, in, false);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 338);
		}
		
		return null;
	}
	
	/**
	 * Both halves move on the right-hand side. The exit slides from 0 to the screen width while
	 * fading out, and the entrance comes back from the screen width to 0 while fading in. The
	 * travel distance is the screen width (for example 480), not the ad width.
	 */
	private AnimationPair createSlideRightFadeAnimation() {
		try {
			int maxWidth = DecodeKeys.getScreenWidth(this.getContext());
			
			AnimationSet out = new AnimationSet(true);
			Animation x = new TranslateAnimation(0,maxWidth,0,0);
			x.setDuration(FRAME_DURATION);
			out.addAnimation(x);
			x = new AlphaAnimation(1.0f,0.0f);
			x.setDuration(FRAME_DURATION);
			out.addAnimation(x);
			
			AnimationSet in = new AnimationSet(true);
			x = new TranslateAnimation(maxWidth,0,0,0);
			x.setDuration(FRAME_DURATION);
			in.addAnimation(x);
			x = new AlphaAnimation(0.0f,1.0f);
			x.setDuration(FRAME_DURATION);
			in.addAnimation(x);
			
			return new AnimationPair(out, in, true);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 339);
		}
		
		return null;
	}
	
	/**
	 * A continuous sweep to the right with no fade. The exit moves from 0 to +width and the
	 * entrance arrives from -width, so the new content follows the old from the left.
	 */
	private AnimationPair createSlideRightAnimation() {
		try {
			int maxWidth = DecodeKeys.getScreenWidth(this.getContext());
			
			Animation out = new TranslateAnimation(0, maxWidth,0,0);
			Animation in = new TranslateAnimation(-maxWidth,0,0,0);
			
			return new AnimationPair(out, in, false);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 340);
		}
		
		return null;
	}
	
	/**
	 * Mirror of createSlideRightAnimation: the exit moves to -width and the entrance arrives from
	 * +width.
	 */
	private AnimationPair createSlideLeftAnimation() {
		try {
			int maxWidth = DecodeKeys.getScreenWidth(this.getContext());
			
			Animation out = new TranslateAnimation(0, -maxWidth,0,0);
			Animation in = new TranslateAnimation(maxWidth,0,0,0);
			
			return new AnimationPair(out, in, false);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 341);
		}
		
		return null;
	}

	/**
	 * Both halves use the left side: the exit moves to -width while fading out, and the entrance
	 * arrives from -width while fading in.
	 */
	private AnimationPair createSlideLeftFadeAnimation() {
		try {
			int maxWidth = DecodeKeys.getScreenWidth(this.getContext());
			
			AnimationSet out = new AnimationSet(true);
			Animation x = new TranslateAnimation(0,-maxWidth,0,0);
			x.setDuration(FRAME_DURATION);
			out.addAnimation(x);
			x = new AlphaAnimation(1.0f,0.0f);
			x.setDuration(FRAME_DURATION);
			out.addAnimation(x);
			
			AnimationSet in = new AnimationSet(true);
			x = new TranslateAnimation(-maxWidth,0,0,0);
			x.setDuration(FRAME_DURATION);
			in.addAnimation(x);
			x = new AlphaAnimation(0.0f,1.0f);
			x.setDuration(FRAME_DURATION);
			in.addAnimation(x);
			
			return new AnimationPair(out, in, true);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 342);
		}
		
		return null;
	}
	
	/**
	 * Vertical moves use the ad height, not the screen size, at the faster 400 ms. For a 50 px ad,
	 * the exit rises from 0 to -50 and the entrance rises from +50 to 0.
	 */
	private AnimationPair createSlideUpFadeAnimation() {
		try {
			AnimationSet out = new AnimationSet(true);
			Animation x = new TranslateAnimation(0,0,0,-this.adView.getAdH());
			x.setDuration(FRAME_DURATION_FAST);
			out.addAnimation(x);
			x = new AlphaAnimation(1.0f,0.0f);
			x.setDuration(FRAME_DURATION_FAST);
			out.addAnimation(x);
			
			AnimationSet in = new AnimationSet(true);
			x = new TranslateAnimation(0,0,this.adView.getAdH(),0);
			x.setDuration(FRAME_DURATION_FAST);
			in.addAnimation(x);
			x = new AlphaAnimation(0.0f,1.0f);
			x.setDuration(FRAME_DURATION_FAST);
			in.addAnimation(x);
			
			return new AnimationPair(out, in, true);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 343);
		}
		
		return null;
	}
	
	/**
	 * Mirror of the slide-up pair: the exit drops by one ad height and the entrance drops from
	 * minus one ad height to 0. This is pool index 0, so it is the pair played on the first bind.
	 */
	private AnimationPair createSlideDownFadeAnimation() {
		try {
			AnimationSet out = new AnimationSet(true);
			Animation x = new TranslateAnimation(0,0,0,this.adView.getAdH());
			x.setDuration(FRAME_DURATION_FAST);
			out.addAnimation(x);
			x = new AlphaAnimation(1.0f,0.0f);
			x.setDuration(FRAME_DURATION_FAST);
			out.addAnimation(x);
			
			AnimationSet in = new AnimationSet(true);
			x = new TranslateAnimation(0,0,-this.adView.getAdH(),0);
			x.setDuration(FRAME_DURATION_FAST);
			in.addAnimation(x);
			x = new AlphaAnimation(0.0f,1.0f);
			x.setDuration(FRAME_DURATION_FAST);
			in.addAnimation(x);
			
			return new AnimationPair(out, in, true);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 344);
		}
		
		return null;
	}

    /**
     * Decides whether the background shows the highlight colour or the gradient.
     */
    private boolean touched = false;

    // Highlight the background while pressed
    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // DOWN and MOVE keep the highlight. UP and every other action, such as CANCEL, switch back
        // to the gradient.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touched = true;
                break;
            case MotionEvent.ACTION_UP:
                touched = false;
                break;
            case MotionEvent.ACTION_MOVE:
                touched = true;
                break;
            default:
                touched = false;
        }

        // Returning the superclass result keeps the normal click handling, so ClickListener still
        // fires at the end of the touch.
        try {
            if (touched) {
                this.setBackgroundColor(AdBitmapFactory.skyBlueColor);
            } else if (background != null){
                this.setBackgroundDrawable(background);
            }
        } catch (Exception e) {
            AdLogger.logErrorCode(e.getMessage(), 345);
        }

        // pass through the touch events
        return super.onTouchEvent(motionEvent);
    }
	
}
