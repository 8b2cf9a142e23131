/*
 * Background loop that keeps an AdView's ad fresh while the view stays attached. Each pass
 * requests an ad only when the window has focus and the view is visible, and stores the interval
 * the request returns. Otherwise it waits 30 seconds, or a retry delay when unfocused. It then
 * sleeps for the refresh interval and counts requests, invisible passes and unfocused passes for a
 * log line every 50 loops.
 */
package net.youmi.android;

import android.view.View;

final class RefreshRunnable implements Runnable {

	private AdView adView;

	RefreshRunnable(AdView view) {
		this.adView = view;
	}

	/** 自动刷新广告的线程 */
	@Override
	public final void run() {
		// 不断刷新广告，attached 为 false 时退出循环

		int requestCount = 0;
		int blockedNum = 0;
		int invisibleNum = 0;
		int loopCount = 0;
		// attached is read once per pass, so clearing it ends the loop only after the current
		// sleep.
		while (adView.attached) {
			try {
				loopCount++;

				// 如果adView显示则向服务器请求数据
				if (adView.windowFocused) {
					AdLogger.logInfo("running.");

					// 获得窗口可见性
					if (adView.getVisibility() == View.VISIBLE) {// 可见
						requestCount++;

						// 看到时候再发送请求
						adView.refreshInterval = AdManager.requestAd(adView
								.getContext(), adView);
					} else {
						// 不可见时 30 秒后再重试
						adView.refreshInterval = 30 * 1000;
						invisibleNum++;
					}
				} else {
					blockedNum++;

					AdLogger.reserved2();

					// 计算无法展示的广告请求重试间隔
					adView.refreshInterval = AdManager
							.computeRetryDelay(System.currentTimeMillis());
				}

        try {
          // 每 50 次循环输出一次统计
          if (loopCount % 50 == 0) {
            String message = new StringBuilder(String.valueOf(requestCount)).append(".").append(invisibleNum)
                .append(".").append(blockedNum).append(".").append(loopCount).append(".").append(Thread.currentThread().getId() + requestCount)
                .toString();
            AdLogger.logInfo(message);
          }
        } catch (Exception ignored) {
        }

				AdLogger.reserved2();
			} catch (Exception e) {
				AdLogger.logErrorCode(e.getMessage(), 10);
			}

			// 按刷新间隔休眠
			try {
				new StringBuilder("sleep:").append(
						this.adView.getRefreshInterval());

				AdLogger.reserved1();
				// An interrupt is logged but does not stop the loop; only attached does.
				Thread.sleep(this.adView.getRefreshInterval());
			} catch (InterruptedException e) {
				AdLogger.logErrorCode(e.getMessage(), 15);
			} catch (Exception e) {
				AdLogger.logErrorCode(e.getMessage(), 16);
			}
		}
	}

}
