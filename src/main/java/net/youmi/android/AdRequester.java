/*
 * Sends the SDK's HTTP requests (start-up, ad load, show, event and click detail) and parses the
 * JSON replies. Each request builds its parameters with RequestBuilder, wraps them in a UrlBuilder
 * URL, fetches text with HttpHelper and then reads result.code, where a code of 0 or more means
 * success. Failures are caught and logged with a numeric code rather than thrown, and most methods
 * end with an info log line that joins the result code with a status string from AdSettings. The
 * click-detail path also drives an optional progress callback and turns the reply's data object
 * into an AdTracker held in a TargetHolder.
 */
package net.youmi.android;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class AdRequester {
	/**
	 * Reports an app start and returns true only when a non-empty reply parses and its result.code
	 * is at least 0. A fetch exception returns false at once, without writing the "Start app."
	 * line; a parse error is logged and still reaches that line, with code left at -99.
	 */
	static boolean startApp(Context context, String manufacturer, String model, String release, String language, String screen) {
		int code = -99;
		boolean ok = false;
		String status = AdSettings.getStatus(context);
		try {
			AdLogger.reserved2();
			String requestUrl = UrlBuilder.buildSdkUrl(RequestBuilder.buildStartParams(context, manufacturer, model, release, language, screen));
			String reply = null;
			try {
				AdLogger.reserved2();
				reply = HttpHelper.fetchText(context, requestUrl);
			} catch (Exception e) {
				AdLogger.logErrorCode(e.getMessage(), 173);
				return false;
			}
			// A null or empty reply skips parsing and leaves code at -99, so the method returns
			// false.
			if (!(reply == null || reply.equals(""))) {
				AdLogger.reserved2();
				code = JsonHelper.getInt(new JSONObject(new JSONTokener(reply)).getJSONObject("result"), "code", -99);
				if (code >= 0) {
					ok = true;
				}
			}
		} catch (Exception e2) {
			AdLogger.logErrorCode(e2.getMessage(), 174);
		}
		AdLogger.logInfo(new StringBuilder("Start app.").append(code).append(status).toString());
		return ok;
	}

	AdRequester(AdHolder holder) {
	}

	/**
	 * Unlike startApp, a fetch exception here is only logged and leaves the reply empty, so the
	 * method returns false. result.code is read with JSONObject.getInt, so a reply without a code
	 * throws, is logged and also gives false.
	 */
	static boolean sendAdEvent(Context context, int slotId, String adId, int type) {
		AdSettings.getStatus(context);
		boolean ok = false;
		try {
			String requestUrl = UrlBuilder.buildAppUrl(RequestBuilder.buildEventParams(context, slotId, adId, type));
			String reply = "";
			try {
				reply = HttpHelper.fetchText(context, requestUrl);
			} catch (Exception e) {
				AdLogger.logErrorCode(e.getMessage(), 170);
			}
			if (!(reply == null || reply.equals(""))) {
				int code = new JSONObject(new JSONTokener(reply)).getJSONObject("result").getInt("code");
				if (code >= 0) {
					ok = true;
				}
			}
		} catch (Exception e2) {
			AdLogger.logErrorCode(e2.getMessage(), 171);
		}
		return ok;
	}

	/**
	 * Asks for an ad of the given size and returns an AdLoadResult that either holds an AdItem or
	 * is marked failed. A fetch exception or a parse error outside the data block marks it failed,
	 * and a negative code marks it failed, logs msg and sets AdManager.lastLoadTime. A null or
	 * empty reply, or an error inside the data block, returns a result that is neither failed nor
	 * holding an ad, so callers need to check both.
	 */
	static AdLoadResult loadAd(Context context, int adW, int adH) {
		AdLoadResult adLoadResult = new AdLoadResult();
		// These starting values are what the log line shows when nothing was parsed: code -99,
		// adId -1 and an empty types string.
		int code = -99;
		int adId = -1;
		String types = "";
		String status = AdSettings.getStatus(context);
		try {
			String requestUrl = UrlBuilder.buildSiteUrl(RequestBuilder.buildLoadParams(context, adW, adH));
			String reply = null;
			try {
				reply = HttpHelper.fetchText(context, requestUrl);
			} catch (Exception e) {
				AdLogger.logError(e.getMessage());
				adLoadResult.markFailed(true);
				// This early return skips recordLaunchTime, which the normal path runs.
				AdLogger.logInfo(new StringBuilder("Ad loaded.").append(code).append(status).append(types).append(adId).toString());
				return adLoadResult;
			}
			if (reply == null) {
				AdLogger.reserved2();
			} else if (reply.equals("")) {
				AdLogger.reserved2();
			} else {
				AdLogger.reserved2();
				JSONObject json = new JSONObject(new JSONTokener(reply));
				JSONObject result = json.getJSONObject("result");
				// The code is read with getInt, so a reply without result.code jumps to the outer
				// catch, is marked failed and is logged with code -99.
				code = result.getInt("code");
				String msg = JsonHelper.getString(result, "msg");
				if (code >= 0) {
					try {
						JSONObject data = json.getJSONObject("data");
						String imgUrl = JsonHelper.optString(data, "img");
						adId = JsonHelper.getInt(data, "adid", -1);
						String text = JsonHelper.optString(data, "text");
						String url = JsonHelper.optString(data, "url");
						String sd = JsonHelper.optString(data, "sd");
						int type = JsonHelper.getInt(data, "type", 1);
						// types collects type then opentype for the log line; with both defaults of
						// 1 it reads "11".
						types = new StringBuilder(String.valueOf(types)).append(type).toString();
						int openType = JsonHelper.getInt(data, "opentype", 1);
						types = new StringBuilder(String.valueOf(types)).append(openType).toString();
						// A positive rqivsec value replaces the request interval in AdConfig;
						// zero, a negative value or an absent key (default -1) leaves it
						// unchanged.
						int interval = JsonHelper.getInt(data, "rqivsec", -1);
						if (interval > 0) {
							AdConfig.setRequestInterval(interval);
						}
						AdItem adItem = new AdItem();
						adItem.populate(context, adId, sd, text, url, imgUrl, type, openType);
						adLoadResult.setAdData(adItem);
					} catch (Exception e2) {
						AdLogger.logErrorCode(e2.getMessage(), 166);
					}
				} else {
					adLoadResult.markFailed(true);
					if (msg != null) {
						AdLogger.logError(msg);
					}
					AdManager.lastLoadTime = System.currentTimeMillis();
				}
			}
			AdLogger.logInfo(new StringBuilder("Ad loaded.").append(code).append(status).append(types).append(adId).toString());
			// recordLaunchTime runs only after a reply was fetched and parsed without an outer
			// exception, and a failure inside it does not change the returned result.
			try {
				AppConfig.getInstance().recordLaunchTime(context);
			} catch (Exception e3) {
				AdLogger.logErrorCode(e3.getMessage(), 168);
			}
			return adLoadResult;
		} catch (Exception e4) {
			adLoadResult.markFailed(true);
			AdLogger.logInfo(new StringBuilder("Ad loaded.").append(code).append(status).append(types).append(adId).toString());
			return adLoadResult;
		}
	}

	/**
	 * Reports that an ad was shown and otherwise works like startApp, except that a fetch
	 * exception is logged and falls through with an empty reply, so the "Ad showed." line is still
	 * written with code -99 and false is returned.
	 */
	static boolean showAd(Context context, int adId, String content) {
		int code = -99;
		boolean ok = false;
		String status = AdSettings.getStatus(context);
		try {
			String requestUrl = UrlBuilder.buildDeviceUrl(RequestBuilder.buildShowParams(context, adId, content));
			String reply = "";
			try {
				reply = HttpHelper.fetchText(context, requestUrl);
			} catch (Exception e) {
				AdLogger.logErrorCode(e.getMessage(), 177);
			}
			if (!(reply == null || reply.equals(""))) {
				code = JsonHelper.getInt(new JSONObject(new JSONTokener(reply)).getJSONObject("result"), "code", -99);
				if (code >= 0) {
					ok = true;
				}
			}
		} catch (Exception e2) {
			AdLogger.logErrorCode(e2.getMessage(), 178);
		}
		AdLogger.logInfo(new StringBuilder("Ad showed.").append(code).append(status).toString());
		return ok;
	}

	/**
	 * Fetches the details of a clicked ad and returns a TargetHolder whose target is the parsed
	 * AdTracker. The target is null when the fetch fails, the reply is empty, the code is negative
	 * or data is null. A non-null callback gets progress updates before and after the fetch, but
	 * gets onComplete only when the fetch fails or the code cannot be read. An exception outside
	 * the inner handlers, such as a malformed reply or a missing result object, returns null
	 * instead of a holder.
	 */
	static TargetHolder requestAdDetail(Context context, int adId, String content, OpenMode openMode, AdRequestCallback adRequestCallback) {
		int code = -99;
		TargetHolder targetHolder = new TargetHolder();
		AdTracker adTracker = null;
		boolean active = AdSettings.isActive(context);
		String requestUrl;
		try {
			requestUrl = UrlBuilder.buildChannelUrl(RequestBuilder.buildClickParams(context, adId, content));
			try {
				if (adRequestCallback != null) {
					// The InstanceHolder's holder is reset before each progress update; the reset
					// before the second update runs even when no callback is given.
					InstanceHolder.getInstance().getHolder().reset();
					try {
						if (adRequestCallback != null) {
							// Progress starts with onSetProgress(5), then onAdvanceProgress with
							// 25 before the fetch and 15 after it. Each callback failure is
							// swallowed so that it cannot stop the request.
							adRequestCallback.onSetProgress(5, new StringBuilder(String.valueOf("\u8fde\u63a5\u7f51\u7edc")).append("...").toString());
						}
					} catch (Exception e2) {
					}
				}
			} catch (Exception e3) {
				AdLogger.logErrorCode(e3.getMessage(), 138);
			}
			String reply = null;
			try {
				InstanceHolder.getInstance().getHolder().reset();
				if (adRequestCallback != null) {
					try {
						adRequestCallback.onAdvanceProgress(25, new StringBuilder(String.valueOf("\u6b63\u5728\u63a5\u6536\u6570\u636e")).append("...").toString());
					} catch (Exception e4) {
					}
				}
			} catch (Exception e5) {
			}
			try {
				reply = HttpHelper.fetchText(context, requestUrl);
				try {
					if (adRequestCallback != null) {
						InstanceHolder.getInstance().getHolder().reset();
						try {
							if (adRequestCallback != null) {
								adRequestCallback.onAdvanceProgress(15, new StringBuilder(String.valueOf("\u63a5\u6536\u6570\u636e\u5b8c\u6210")).append("...").toString());
							}
						} catch (Exception e6) {
						}
					}
				} catch (Exception e7) {
					AdLogger.logErrorCode(e7.getMessage(), 143);
				}
			} catch (Exception e8) {
				AdLogger.logErrorCode(e8.getMessage(), 144);
				// On a fetch failure the callback is told the work is complete, and a holder with
				// a null target is returned and logged with code -99.
				if (adRequestCallback != null) {
					try {
						adRequestCallback.onComplete();
					} catch (Exception e9) {
						AdLogger.logErrorCode(e9.getMessage(), 145);
					}
				}
				return finishClick(targetHolder, -99, null, active ? 1 : 0);
			}
			// A null or empty reply skips all parsing, so the holder's target stays null and the
			// log line shows code -99.
			if (!(reply == null || reply.equals(""))) {
				JSONObject json = new JSONObject(new JSONTokener(reply));
				JSONObject result = json.getJSONObject("result");
				try {
					code = JsonHelper.getInt(result, "code", -99);
				} catch (Exception e) {
					if (adRequestCallback != null) {
						try {
							adRequestCallback.onComplete();
						} catch (Exception e16) {
							AdLogger.logErrorCode(e16.getMessage(), 147);
						}
					}
					return finishClick(targetHolder, -99, null, active ? 1 : 0);
				}
				String msg = JsonHelper.getString(result, "msg");
				// A negative code logs the server's msg and leaves adTracker null, as does a null
				// "data" entry.
				if (code < 0) {
					AdLogger.logError(msg);
				} else if (!json.isNull("data")) {
					JSONObject data = null;
					try {
						data = json.getJSONObject("data");
					} catch (Exception e10) {
					}
					// Each section of data (contactways, extracontactways, locations, downloads,
					// waps, search) is parsed in its own try block, so a bad section is logged and
					// skipped while the other sections are still filled in.
					if (data != null) {
						try {
							adTracker = new AdTracker();
							adTracker.setImageUrl(JsonHelper.optString(data, "imgurl"));
							adTracker.setSlotId(JsonHelper.getInt(data, "adid", 0));
							adTracker.setHeader(JsonHelper.optString(data, "header"));
							adTracker.setTitle(JsonHelper.optString(data, "title"));
							adTracker.setSummary(JsonHelper.optString(data, "content"));
							try {
								if (!data.isNull("contactways")) {
									JSONArray contactWayArray = data.getJSONArray("contactways");
									if (contactWayArray != null) {
										int contactWayCount = contactWayArray.length();
										if (contactWayCount > 0) {
											// Inside each list a bad element is logged and
											// dropped, and the list is still set on the tracker
											// even when it ends up shorter than the JSON array, or
											// empty.
											ArrayList contactWayList = new ArrayList(contactWayCount);
											for (int i = 0; i < contactWayCount; i++) {
												JSONObject contactWay = contactWayArray.getJSONObject(i);
												if (contactWay != null) {
													try {
														ConfigState configState = new ConfigState();
														configState.setNumber(getJsonString(contactWay, "num"));
														configState.setSmsBody(getJsonString(contactWay, "smsdf"));
														configState.setMode(JsonHelper.getInt(contactWay, "type", 0));
														new StringBuilder("num:").append(configState.getNumber());
														AdLogger.reserved2();
														contactWayList.add(configState);
													} catch (Exception e11) {
														AdLogger.logErrorCode(e11.getMessage(), 149);
													}
												}
											}
											adTracker.setContactWays(contactWayList);
										}
									}
								}
							} catch (Exception e12) {
								AdLogger.logErrorCode(e12.getMessage(), 150);
							}
							try {
								if (!data.isNull("extracontactways")) {
									JSONObject extra = data.getJSONObject("extracontactways");
									if (extra != null) {
										ContentInfo contentInfo = new ContentInfo();
										contentInfo.setAddress(JsonHelper.optString(extra, "email"));
										contentInfo.setDescription(JsonHelper.optString(extra, "fax"));
										contentInfo.setPhone(JsonHelper.optString(extra, "qq"));
										contentInfo.setName(JsonHelper.optString(extra, "msn"));
										adTracker.setExtraContacts(contentInfo);
									}
								}
							} catch (Exception e13) {
								AdLogger.logErrorCode(e13.getMessage(), 151);
							}
							try {
								if (!data.isNull("locations")) {
									JSONArray locationArray = data.getJSONArray("locations");
									if (locationArray != null) {
										int locationCount = locationArray.length();
										if (locationCount > 0) {
											ArrayList locationList = new ArrayList(locationCount);
											for (int i = 0; i < locationCount; i++) {
												JSONObject location = locationArray.getJSONObject(i);
												try {
													LocationInfo locationInfo = new LocationInfo();
													locationInfo.setLcid(JsonHelper.getString(location, "lcid"));
													locationInfo.setLat(JsonHelper.optString(location, "lat"));
													locationInfo.setLon(JsonHelper.optString(location, "lon"));
													locationInfo.setTitle(JsonHelper.getString(location, "title"));
													locationInfo.setUrl(JsonHelper.optString(location, "url"));
													locationList.add(locationInfo);
												} catch (Exception e14) {
													AdLogger.logErrorCode(e14.getMessage(), 152);
												}
											}
											adTracker.setLocations(locationList);
										}
									}
								}
							} catch (Exception e15) {
								AdLogger.logErrorCode(e15.getMessage(), 153);
							}
							try {
								if (!data.isNull("downloads")) {
									JSONArray downloadArray = data.getJSONArray("downloads");
									if (downloadArray != null) {
										int downloadCount = downloadArray.length();
										if (downloadCount > 0) {
											ArrayList downloadList = new ArrayList(downloadCount);
											for (int i = 0; i < downloadCount; i++) {
												JSONObject download = downloadArray.getJSONObject(i);
												try {
													ContentItem contentItem = new ContentItem();
													contentItem.setTrackingId(getJsonString(download, "dlid"));
													contentItem.setSubtitle(getJsonString(download, "len"));
													contentItem.setTargetUrl(getJsonString(download, "url"));
													contentItem.setTitle(getJsonString(download, "title"));
													downloadList.add(contentItem);
												} catch (Exception e) {
													AdLogger.logErrorCode(e.getMessage(), 154);
												}
											}
											adTracker.setDownloads(downloadList);
										}
									}
								}
							} catch (Exception e) {
								AdLogger.logErrorCode(e.getMessage(), 155);
							}
							try {
								if (!data.isNull("waps")) {
									JSONArray wapArray = data.getJSONArray("waps");
									if (wapArray != null) {
										int wapCount = wapArray.length();
										if (wapCount > 0) {
											ArrayList wapList = new ArrayList(wapCount);
											for (int i = 0; i < wapCount; i++) {
												JSONObject wap = wapArray.getJSONObject(i);
												try {
													ConfigItem configItem = new ConfigItem();
													configItem.setUrl(getJsonString(wap, "url"));
													configItem.setTitle(getJsonString(wap, "title"));
													configItem.setWapId(JsonHelper.getString(wap, "wapid"));
													wapList.add(configItem);
												} catch (Exception e) {
													AdLogger.logErrorCode(e.getMessage(), 156);
												}
											}
											adTracker.setWaps(wapList);
										}
									}
								}
							} catch (Exception e) {
								AdLogger.logErrorCode(e.getMessage(), 157);
							}
							try {
								if (!data.isNull("search")) {
									JSONObject search = data.getJSONObject("search");
									if (search != null) {
										AdData adData = new AdData();
										getJsonString(search, "logourl");
										adData.setAdId(getJsonString(search, "shid"));
										adData.setHint(getJsonString(search, "title"));
										adData.setUrlPrefix(getJsonString(search, "url"));
										adData.setDefaultText(JsonHelper.optString(search, "keyword"));
										adTracker.setSearch(adData);
									}
								}
							} catch (Exception e) {
								AdLogger.logErrorCode(e.getMessage(), 158);
							}
						} catch (Exception e) {
							AdLogger.logErrorCode(e.getMessage(), 160);
						}
					}
				}
			}
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 162);
			return null;
		}
		targetHolder.setTarget(adTracker);
		return finishClick(targetHolder, code, adTracker, active ? 1 : 0);
	}

	/**
	 * Sets the tracker as the holder's target, creating a holder when null is passed, and writes
	 * the "Ad Clicked." line with the code and the active flag (1 or 0) appended, so code 0 from
	 * an active app logs "Ad Clicked.01".
	 */
	private static TargetHolder finishClick(TargetHolder targetHolder, int code, AdTracker adTracker, int active) {
		try {
			if (targetHolder == null) {
				targetHolder = new TargetHolder();
			}
			targetHolder.setTarget(adTracker);
			AdLogger.logInfo(new StringBuilder("Ad Clicked.").append(code).append(active).toString());
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 175);
		}
		return targetHolder;
	}

	/**
	 * Returns the string value for the key, or null when the key is absent or JSON null. A value
	 * that getString cannot read is logged and also gives null, so callers handle missing and bad
	 * fields the same way.
	 */
	private static String getJsonString(JSONObject json, String key) {
		String value = null;
		try {
			if (!json.isNull(key)) {
				value = json.getString(key);
			}
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 163);
		}
		return value;
	}
}
