package net.youmi.android.libs.webjs.download.filestorer;

import android.content.Context;

import java.io.File;

public final class SDKFileCacheDirectoryStorerFactory {

	// 程序数据内存数据库目录
	private static SDKFileCacheDirectoryStorer mDataDbStorer;

	// 程序数据内存其他文件目录
	private static SDKFileCacheDirectoryStorer mDataFileStorer;

	// 程序内存cache目录
	private static SDKFileCacheDirectoryStorer mDataCacheStorer;

	// 程序数据内存数据库目录的SDCardStorer
	private static SDKFileCacheDirectoryStorer mSdkDataBaseDirStorer;

	// 视频缓存目录的SDCardStorer
	private static SDKFileCacheDirectoryStorer mSdkVideoDownloadDirStorer;

	// APK文件下载目录的SDCardStorer
	private static SDKFileCacheDirectoryStorer mSdkApkDownloadDirStorer;

	// 大图文件下载目录的SDCardStorer
	private static SDKFileCacheDirectoryStorer mSdkBigImageDirStorer;

	// 小图文件下载目录的SDCardStorer
	private static SDKFileCacheDirectoryStorer mSdkIconDirStorer;

	// 原始文件下载目录的SDCardStorer
	private static SDKFileCacheDirectoryStorer mSdkRawFileDownloadDirStorer;

	/**
	 * 
	 * <br>
	 * 功能简述: 获取程序数据内存的 DataBases 目录存取器<br>
	 * 
	 * @param context
	 *            上下文
	 * @return 返回程序数据内存的 DataBases 目录存取器,没有可能为空
	 */
	public static synchronized SDKFileCacheDirectoryStorer getDataDatabasesStorer(Context context) {

		if (mDataDbStorer == null) {

			try {

				File cachePath = context.getDir("databases", Context.MODE_PRIVATE);

				// 无空间与日期限制
				mDataDbStorer = new SDKFileCacheDirectoryStorer(cachePath, -1L, -1L);

			} catch (Throwable e) {

			}

		}

		return mDataDbStorer;
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 获取程序数据内存的 Files 存取器<br>
	 * 功能详细描述: 目录路径为 "/data/data/包名/files"<br>
	 * 
	 * @param context
	 *            上下文
	 * @return 返回程序数据内存的 Files 目录存取器,没有可能为空
	 */
	public static SDKFileCacheDirectoryStorer getDataFileStorer(Context context) {

		if (mDataFileStorer == null) {

			try {

				File cachePath = context.getFilesDir();

				mDataFileStorer = new SDKFileCacheDirectoryStorer(cachePath, -1L, -1L);

			} catch (Throwable e) {

			}

		}

		return mDataFileStorer;

	}

	/**
	 * 
	 * <br>
	 * 功能简述: 获取程序内存 cache 目录存取器<br>
	 * 功能详细描述: 目录路径为 "/data/data/包名/cache"<br>
	 * 
	 * @param context
	 *            上下文
	 * @return 获取程序内存 cache 目录存取器,可能为null
	 */
	public static SDKFileCacheDirectoryStorer getDataCacheStorer(Context context) {

		if (mDataCacheStorer == null) {

			try {

				File cachePath = context.getCacheDir();

				mDataCacheStorer = new SDKFileCacheDirectoryStorer(cachePath, -1L, -1L);

			} catch (Throwable e) {

			}

		}

		return mDataCacheStorer;

	}

	/**
	 * 
	 * <br>
	 * 功能简述: 获取图标(小图缓存)SDCard文件的存取器<br>
	 * 功能详细描述: 如果SDCard不可用，将用 程序内存cache存取器 代替 <br>
	 * 
	 * @param context
	 *            上下文
	 * @param storerType
	 *            存取器读写类型
	 * @return SDKFileCacheDirectoryStorer 实例
	 */
	public static SDKFileCacheDirectoryStorer getSDKIconDirStorer(Context context, int storerType) {

		if (mSdkIconDirStorer == null) {

			try {

				// 有限日期：一个月
				// 有限空间：100M
				mSdkIconDirStorer = new SDKFileCacheDirectoryStorer(SDKFileCacheDirectoryStorer
						.getYoumiSdcardDirectory(".C2655DBDD5C7328BA5EF149B2A8261A0"), 104857600L, 2592000000L);

			} catch (Throwable e) {

			}
		}

		return SDKFileCacheDirectoryStorer.selectStorer(context, mSdkIconDirStorer, getDataCacheStorer(context),
				storerType, 10485760L);
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 获取大图 SDCard 文件存取器<br>
	 * 功能详细描述: 如果SDCard不可用，将用 程序内存cache存取器 代替 <br>
	 * 
	 * @param context
	 *            上下文
	 * @param storerType
	 *            存取器读写类型
	 * @return SDKFileCacheDirectoryStorer 实例
	 */
	public static SDKFileCacheDirectoryStorer getSDKBigImageDirStorer(Context context, int storerType) {

		if (mSdkBigImageDirStorer == null) {

			try {

				// 有限日期：一个月
				// 有限空间：300M
				mSdkBigImageDirStorer = new SDKFileCacheDirectoryStorer(SDKFileCacheDirectoryStorer
						.getYoumiSdcardDirectory(".CBAD23398038621ACEF4CD120EEC12B8"), 314572800L, 2592000000L);

			} catch (Throwable e) {

			}
		}

		return SDKFileCacheDirectoryStorer.selectStorer(context, mSdkBigImageDirStorer, getDataCacheStorer(context),
				storerType, 20971520L);
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 获取原始文件下载 SDCard 文件存取器<br>
	 * 功能详细描述: 如果SDCard不可用，将用 程序内存cache存取器 代替 <br>
	 * 
	 * @param context
	 *            上下文
	 * @param storerType
	 *            存取器读写类型
	 * @return SDKFileCacheDirectoryStorer 实例
	 */
	public static SDKFileCacheDirectoryStorer getSDKRawFileDownloadDirStorer(Context context, int storerType) {

		if (mSdkRawFileDownloadDirStorer == null) {

			try {

				// 有限日期：15天
				// 有限空间：300M
				mSdkRawFileDownloadDirStorer = new SDKFileCacheDirectoryStorer(SDKFileCacheDirectoryStorer
						.getYoumiSdcardDirectory(".ECDF5D7F3EB26A54256D1994F72EEB4D"), 314572800L, 1296000000L);

			} catch (Throwable e) {

			}
		}

		return SDKFileCacheDirectoryStorer.selectStorer(context, mSdkRawFileDownloadDirStorer,
				getDataCacheStorer(context), storerType, 104857600L);
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 获取SDK应用下载目录存取器（apk包）<br>
	 * 功能详细描述: 如果SDCard不可用，将用 程序数据内存Files存取器 代替<br>
	 * 
	 * @param context
	 *            上下文
	 * @param storerType
	 *            存取器读写类型
	 * @return 返回SDK应用下载目录存取器
	 */
	public static SDKFileCacheDirectoryStorer getSDKApkDownloadDirStorer(Context context, int storerType) {

		if (mSdkApkDownloadDirStorer == null) {

			try {

				// 有限日期：5天
				// 有限空间：300M
				mSdkApkDownloadDirStorer = new SDKFileCacheDirectoryStorer(SDKFileCacheDirectoryStorer
						.getYoumiSdcardDirectory(".CCFFFA1D25C44B08BC24C3C6D8D6666F"), 314572800L, 432000000L);

			} catch (Throwable e) {

			}
		}

		return SDKFileCacheDirectoryStorer.selectStorer(context, mSdkApkDownloadDirStorer, getDataFileStorer(context),
				storerType, 104857600L);
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 获取视频缓存 SDCard 文件存取器<br>
	 * 功能详细描述: 如果SDCard不可用，将用 程序内存cache存取器 代替 <br>
	 * 
	 * @param context
	 *            上下文
	 * @param storerType
	 *            存取器读写类型
	 * @return SDKFileCacheDirectoryStorer 实例
	 */
	public static SDKFileCacheDirectoryStorer getSDKVideoDownloadDirStorer(Context context, int storerType) {

		if (mSdkVideoDownloadDirStorer == null) {

			try {

				// 有限日期：一个月
				// 有限空间：300M
				mSdkVideoDownloadDirStorer = new SDKFileCacheDirectoryStorer(SDKFileCacheDirectoryStorer
						.getYoumiSdcardDirectory(".CCDDD653072F4919BD44FD0E7C57A856"), 314572800L, 2592000000L);

			} catch (Throwable e) {

			}
		}

		return SDKFileCacheDirectoryStorer.selectStorer(context, mSdkVideoDownloadDirStorer,
				getDataCacheStorer(context), storerType, 10485760L);
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 获取明文数据库缓存目录 SDCard 文件存取器<br>
	 * 功能详细描述: 如果SDCard不可用，将用 程序内存databases存取器 代替 <br>
	 * 
	 * @param context
	 *            上下文
	 * @param storerType
	 *            存取器读写类型
	 * @return SDKFileCacheDirectoryStorer 实例
	 */
	public static SDKFileCacheDirectoryStorer getSDKDatabasesDirStorer(Context context, int storerType) {

		if (mSdkDataBaseDirStorer == null) {

			try {

				// 无限日期，无限空间
				mSdkDataBaseDirStorer = new SDKFileCacheDirectoryStorer(SDKFileCacheDirectoryStorer
						.getYoumiSdcardDirectory(".CCA9582BC81E888EA674F157E5540CF8"), -1L, -1L);

			} catch (Throwable e) {

			}
		}

		return SDKFileCacheDirectoryStorer.selectStorer(context, mSdkDataBaseDirStorer, getDataDatabasesStorer(context),
				storerType, 52428800L);
	}
}
