/*
 * Describes how a browser should load a page: either a remote url fetched by GET or POST, or a
 * local file. The local address joins a root path shared by every instance with a per-instance
 * file path. The object also holds script code or a script url to run after any page finishes
 * loading. setPostData decides the load type, and getUrl chooses between the local and remote
 * address on each call.
 */
package net.youmi.android.libs.webjs.js.model;

import java.io.Serializable;

import net.youmi.android.libs.common.basic.Basic_StringUtil;

public class JsModel_Browser_Target_RequestParams implements Serializable {

	private static final long serialVersionUID = 6L;

	/**
	 * get请求
	 */
	public final static int TYPE_GET = 1;

	/**
	 * post请求
	 */
	public final static int TYPE_POST = 2;

	/**
	 * 在浏览器位置是作为属性使用而不是方法参数
	 */
	private String mJsCode_LoadInBrowserAnyPageComplete;

	private String mJsFileUrl_LoadInBrowserAnyPageComplete;

	public void setJsCode_LoadInBrowserAnyPageComplete(String code) {
		mJsCode_LoadInBrowserAnyPageComplete = code;
	}

	public String getJsCode_LoadInBrowserAnyPageComplete() {
		return mJsCode_LoadInBrowserAnyPageComplete;
	}

	public void setJsFileUrl_LoadInBrowserAnyPageComplete(String url) {
		mJsFileUrl_LoadInBrowserAnyPageComplete = url;
	}

	public String getJsFileUrl_LoadInBrowserAnyPageComplete() {
		return mJsFileUrl_LoadInBrowserAnyPageComplete;
	}

	public int getLoadType() {
		return this.mLoadType;
	}

	public String getPostData() {
		return mPostData;
	}

	/**
	 * 设置post参数,为空时使用get请求,否则使用post请求
	 * 
	 * @param postData
	 */
	public void setPostData(String postData) {
		// The load type follows the post data: when the helper yields null the request becomes
		// GET, otherwise POST, so passing null switches a POST back to GET.
		postData = Basic_StringUtil.getNotEmptyStringElseReturnNull(postData);
		this.mPostData = postData;
		if (mPostData == null) {
			this.mLoadType = JsModel_Browser_Target_RequestParams.TYPE_GET;
		} else {
			this.mLoadType = JsModel_Browser_Target_RequestParams.TYPE_POST;
		}
	}

	public String getUrl() {
		// For example, with root path "/sd/web/" and file path "index.html", the result is the
		// prefix from getFileUriPrefix followed by "/sd/web/index.html", and the stored remote url
		// is ignored.
		if (isLoadLocalUrl()) {
			return Basic_StringUtil.getFileUriPrefix() + getLocalWebAssetsRootPath()
					+ getLocalWebAssetsLoadFilePath();
		}
		return mUrl;
	}

	public void setUrl(String indexUrl) {
		this.mUrl = indexUrl;
	}

	public static String getLocalWebAssetsRootPath() {
		return mLocalWebAssetsRootPath;
	}

	/**
	 * Because the field is static, setting it changes getUrl for all instances at once, and it is
	 * not written out when an instance is serialized.
	 */
	public static void setLocalWebAssetsRootPath(String localWebAssetsRootPath) {
		mLocalWebAssetsRootPath = localWebAssetsRootPath;
	}

	public String getLocalWebAssetsLoadFilePath() {
		return mLocalWebAssetsLoadFilePath;
	}

	public void setLocalWebAssetsLoadFilePath(String localWebAssetsLoadPath) {
		mLocalWebAssetsLoadFilePath = localWebAssetsLoadPath;
	}

	public boolean isLoadLocalUrl() {
		// Both the shared root and this instance's file path must be non-empty; if either is
		// missing, getUrl falls back to the remote url.
		if (Basic_StringUtil.isNullOrEmpty(mLocalWebAssetsRootPath)
				|| Basic_StringUtil.isNullOrEmpty(mLocalWebAssetsLoadFilePath)) {
			return false;
		}
		return true;
	}

	@Deprecated
	public int getUselessFlags() {
		return this.extendFlags;
	}

	@Deprecated
	public void setUselessFlags(int extendFlagRules) {
		this.extendFlags = extendFlagRules;
	}

	@Deprecated
	private int extendFlags = 0x0;

	/**
	 * loadUrl的类型,get or post
	 */
	private int mLoadType = TYPE_GET;

	/**
	 * post需要的参数
	 */
	private String mPostData;

	private String mUrl;

	/**
	 * 本地的web_assets的对应的根路径, 如果为空,则采用远程地址加载.
	 */
	private static String mLocalWebAssetsRootPath = null;

	/**
	 * 在android_assets文件目录的首页路径
	 */
	private String mLocalWebAssetsLoadFilePath = null;

}
