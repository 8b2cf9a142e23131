/*
 * Native offer list screen: a top bar, the list below it, and a centered spinner drawn over both.
 * startLoading runs OffersLoader, which reports back through the OfferListListener methods here. A
 * loaded list becomes an OffersAdapter for the list view and is also handed to the top bar.
 * Regaining window focus refreshes the top bar and, after more than five seconds away, the list's
 * install states.
 */
package net.youmi.android.appoffers;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

class OfferListLayout extends RelativeLayout implements OfferListListener {
	TopBar topBar;
	OfferListView offerList;
	ProgressBar progressBar;
	
	/**
	 * The list's BELOW rule looks up the top bar by this fixed id, so the three ids must stay
	 * distinct.
	 */
	static int topViewId = 99;
	static int listViewId = 100;
	static int progressViewId = 101;
	
	Activity activity;
	ScreenMetrics config;
	private OffersAdapter adapter;
	
	RelativeLayout.LayoutParams topParams;
	RelativeLayout.LayoutParams listParams;
	RelativeLayout.LayoutParams progressParams;
	
	public OfferListLayout(Activity activity, ScreenMetrics config) {
		super(activity);
		this.activity = activity;
		this.config = config;
		createViews();
		layoutViews();
		setBackgroundColor(Color.BLACK);
	}
	
	void createViews() {
		topBar = new TopBar(activity, config);
		topBar.setId(topViewId);
		offerList = new OfferListView(activity, config);
		offerList.setId(listViewId);
		progressBar = new ProgressBar(activity);
		progressBar.setId(progressViewId);
	}
	
	/**
	 * Starts at construction time, so a focus gain within five seconds of creation does not
	 * refresh the list.
	 */
	private long lastFocusLostTime = System.currentTimeMillis();
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			try {
				topBar.refresh();
			}
			catch (Exception e) {
				
			}
			try {
				long currentTime = System.currentTimeMillis();
				long elapsedTime = currentTime - lastFocusLostTime;
				// For example, focus lost at t and regained at t+6000 gives 6000 > 5000, so
				// install states are re-read. At exactly 5000 nothing is refreshed.
				if (elapsedTime > 5000) {
					if (offerList != null) {
						offerList.forceRefresh();
					}
				}
			}
			catch (Exception e) {
				
			}
		}
		else {
			lastFocusLostTime = System.currentTimeMillis();
		}
	}
	
	void layoutViews() {
		topParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, config.scale(50));
		topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(topBar, topParams);
		listParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		listParams.addRule(RelativeLayout.BELOW, topViewId);
		addView(offerList, listParams);
		progressParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(progressBar, progressParams);
		// Added last and brought to front so the spinner covers the list; it stays hidden until
		// startLoading.
		progressBar.bringToFront();
		progressBar.setVisibility(View.GONE);
	}
	
	void startLoading() {
		// adapter is set only by a successful load, so a call after a failure loads again. A call
		// made while a load is still running starts a second loader.
		if (adapter == null) {
			progressBar.setVisibility(View.VISIBLE);
			topBar.setStatus("");
			OffersLoader loader = new OffersLoader(activity, this);
			loader.execute();
		}
	}

	@Override
	public void onOffersLoaded(OfferList offers) {
		try {
			progressBar.setVisibility(View.GONE);
			adapter = new OffersAdapter(activity, offerList, offers, config);
			if (adapter != null) {
				offerList.setOfferAdapter(adapter);
				topBar.setOffers(offers);
			}
		}
		catch (Exception e) {
			
		}
	}

	@Override
	public void onLoadFailed() {
		try {
			topBar.showLoadFailed();
		}
		catch (Exception e) {
			
		}
		try {
			// The positive button gets a CancelClickListener and the negative one a
			// FinishClickListener, each holding this layout.
			new AlertDialog.Builder(activity).setTitle("").setMessage("").setPositiveButton("", new CancelClickListener(this)).setNegativeButton("", new FinishClickListener(this)).create().show();
		}
		catch (Exception e) {
			
		}
	}

	@Override
	public void showStatus(String status) {
		try {
			// A null status is ignored and the last shown text stays.
			if (status != null) {
				topBar.setStatus(status);
			}
		}
		catch (Exception e) {
			
		}
	}
}
