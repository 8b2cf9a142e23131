package net.youmi.android.appoffers;

import android.content.Context;

import java.util.List;

/**
 * 获取offer列表的接口
 */
interface OffersListener {

	/**
	 * 广告获取完成之后回调
	 * 
	 * <br><br>返回请求获取到的广告数据列表
	 */
	void onOffersLoaded(Context context, List offers);
}
