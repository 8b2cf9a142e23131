package net.youmi.android.appoffers;

import android.content.res.Resources;

import java.util.Hashtable;
import java.util.Map;

/**
 * Texts of the download notifications and messages, by key: a storage full, b download failed
 * (title suffix), c network error, d downloading label, e done label, f speed label. They are the
 * texts that the callers also carry as fallbacks.
 */
class DialogStrings {

	private static Hashtable strings;

	static synchronized Map getStrings() {
		if (strings == null) {
			strings = new Hashtable();
			strings.put("a", "存储空间不足，请确保存储卡有足够空间!");
			strings.put("b", " 下载失败");
			strings.put("c", "请检查网络设置并且重新下载!");
			strings.put("d", "正在下载:");
			strings.put("e", "已完成: ");
			strings.put("f", "下载速度: ");
		}
		return strings;
	}

	/** Label of the button of the post-install dialog: the system's OK */
	static String getPositiveText() {
		return Resources.getSystem().getString(android.R.string.ok);
	}
}
