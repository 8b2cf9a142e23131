/*
 * Contract for a pull-to-refresh container: registering a refresh listener, ending a pull-down
 * refresh, and reaching the wrapped view and its header LoadingLayout.
 */
package net.youmi.android.libs.webjs.widget.refreshframe;

import android.view.View;

public interface IPullToRefresh<T extends View> {
	/**
	 * Set OnRefreshListener.
	 * 
	 * @param listener
	 */
	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<T> listener);

	public void setPullDownRefreshComplete();

	/**
	 * 获取刷新View
	 * 
	 * @return
	 */
	public T getRefreshableView();

	/**
	 * 获取Header布局
	 * 
	 * @return
	 */
	public LoadingLayout getHeaderLoadingLayout();
}
