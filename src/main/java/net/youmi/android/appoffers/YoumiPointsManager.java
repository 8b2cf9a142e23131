package net.youmi.android.appoffers;

import android.content.Context;

/**
 * 用户积分管理类 这个类提供了对用户积分数据进行操作的接口
 */
public final class YoumiPointsManager {

	/**
	 * 获得当前积分名称
	 * 
	 * @param context
	 *            上下文
	 * @return 积分名称<br>
	 */
	public final static String getCurrencyName(Context context) {
		return SessionPrefs.getCurrencyName(context);
	}

	/**
	 * 手动奖励积分
	 * 
	 * @param context
	 *            上下文
	 * @param points
	 *            积分值
	 * @return true操作成功,false操作失败
	 */
	public final static boolean awardPoints(Context context, int points) {
		try {
			// Any exception, including one from the repository, reports false.
			return PointsStore.getInstance().addPoints(context, points);

		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 查询用户当前积分
	 * 
	 * @param context
	 *            上下文
	 * @return 积分总额
	 */
	public final static int queryPoints(Context context) {

		try {
			return PointsStore.getInstance().getPoints(context);
		} catch (Throwable e) {
			// A failure reads as 0 points, which cannot be told apart from an empty balance.
			return 0;
		}

	}

	/**
	 * 消耗指定积分
	 * 
	 * @param context
	 *            上下文
	 * @param points
	 *            消耗积分值
	 * @return true操作成功,false操作失败
	 */
	public final static boolean spendPoints(Context context, int points) {

		try {
			return PointsStore.getInstance().spendPoints(context, points);
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 手动开启一个积分更新任务
	 */
	final static void startPointsTask(Context context, OffersListener listener) {
		try {
			// Holds the application context so the task never keeps an Activity alive.
			DelayedLoadTask task = new DelayedLoadTask(context.getApplicationContext(), listener);
			task.execute();
		} catch (Throwable e) {

		}

	}

	/**
	 * 手动开启一个积分更新任务
	 */
	final static void startPointsTaskDelayed(Context context, OffersListener listener, int delay) {
		try {
			// The delay is in milliseconds; callers pass 35 000.
			DelayedLoadTask task = new DelayedLoadTask(context.getApplicationContext(), listener, delay);
			task.execute();
		} catch (Throwable e) {

		}

	}

}
