package net.youmi.android.libs.webjs.download.filestorer;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import net.youmi.android.libs.common.download.filestorer.FileCacheDirectoryStorer;
import net.youmi.android.libs.common.util.Util_System_SDCard_Util;

/**
 * SDK使用的文件缓存目录存取器，见 {@link SDKFileCacheDirectoryStorerFactory}
 */
public class SDKFileCacheDirectoryStorer extends FileCacheDirectoryStorer {

	/**
	 * @param directory
	 *            缓存目录
	 * @param maxTotalSize_bytes
	 *            空间上限，-1 为无限制
	 * @param maxFileAge_ms
	 *            有效期，-1 为无限制
	 */
	public SDKFileCacheDirectoryStorer(File directory, long maxTotalSize_bytes, long maxFileAge_ms) {
		super(directory, maxTotalSize_bytes, maxFileAge_ms);
	}

	/**
	 * 获取SDCard上的目录
	 * 
	 * @param dirName
	 *            目录名
	 * @return SDCard根目录下的这个目录
	 */
	public static File getYoumiSdcardDirectory(String dirName) {
		return new File(Environment.getExternalStorageDirectory(), dirName);
	}

	/**
	 * 选择存取器：SDCard可写且剩余空间足够时用SDCard存取器，否则用备用存取器
	 * 
	 * @param context
	 *            上下文
	 * @param sdcardStorer
	 *            SDCard存取器，可为null
	 * @param fallbackStorer
	 *            备用存取器
	 * @param storerType
	 *            存取器读写类型（每种类型的要求相同）
	 * @param minFreeBytes
	 *            要求SDCard的剩余空间
	 * @return 选中的存取器
	 */
	public static SDKFileCacheDirectoryStorer selectStorer(Context context, SDKFileCacheDirectoryStorer sdcardStorer,
			SDKFileCacheDirectoryStorer fallbackStorer, int storerType, long minFreeBytes) {
		try {
			if (sdcardStorer != null
					&& Util_System_SDCard_Util.IsSdCardCanWrite_And_EnoughSpace(context, minFreeBytes)) {
				return sdcardStorer;
			}
		} catch (Throwable e) {
		}
		return fallbackStorer;
	}

}
