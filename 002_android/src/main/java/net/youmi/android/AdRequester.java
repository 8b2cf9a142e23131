package net.youmi.android;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static request helpers. Each one builds a request, fetches the reply text and reads result.code,
 * where a code of zero or more counts as success.
 */
class AdRequester {
	/**
	 * Returns true only when the reply parses and result.code is zero or more. A failed fetch
	 * returns false before the summary log; any other failure is logged under 174 and still
	 * reaches it.
	 */
	static boolean startApp(Context context, String str, String str2, String str3, String str4, String str5) {
		// -99 stays in the summary log whenever no code could be read.
		int i = -99;
		boolean z = false;
		String status = AdSettings.getStatus(context);
		try {
			AdLogger.reserved2();
			String buildSdkUrl = UrlBuilder.buildSdkUrl(RequestBuilder.buildStartParams(context, str, str2, str3, str4, str5));
			String str6 = null;
			try {
				AdLogger.reserved2();
				str6 = HttpHelper.fetchText(context, buildSdkUrl);
			} catch (Exception e) {
				AdLogger.logErrorCode(e.getMessage(), 173);
				return false;
			}
			if (!(str6 == null || str6.equals(""))) {
				AdLogger.reserved2();
				// A missing "code" falls back to -99, but a missing "result" object throws and is
				// caught below.
				i = JsonHelper.getInt(new JSONObject(new JSONTokener(str6)).getJSONObject("result"), "code", -99);
				if (i >= 0) {
					z = true;
				}
			}
		} catch (Exception e2) {
			AdLogger.logErrorCode(e2.getMessage(), 174);
		}
		AdLogger.logInfo(new StringBuilder("Start app.").append(i).append(status).toString());
		return z;
	}

	AdRequester(AdHolder holder) {
	}

	/**
	 * A fetch failure is only logged and falls through with an empty reply, so the result is
	 * false.
	 */
	static boolean sendAdEvent(Context context, int i, String str, int i2) {
		int i3 = 0;
		AdSettings.getStatus(context);
		boolean z = false;
		try {
			String buildAppUrl = UrlBuilder.buildAppUrl(RequestBuilder.buildEventParams(context, i, str, i2));
			String str2 = "";
			try {
				str2 = HttpHelper.fetchText(context, buildAppUrl);
			} catch (Exception e) {
				AdLogger.logErrorCode(e.getMessage(), 170);
			}
			if (!(str2 == null || str2.equals(""))) {
				// Here getInt throws when "code" is absent, so that case is logged under 171
				// rather than defaulted.
				int code = new JSONObject(new JSONTokener(str2)).getJSONObject("result").getInt("code");
				if (code >= 0) {
					z = true;
				}
				i3 = code;
			}
		} catch (Exception e2) {
			AdLogger.logErrorCode(e2.getMessage(), 171);
		}
		return z;
	}

	/**
	 * Never returns null. A fetch error, a negative code or a parse error marks the result failed.
	 * A null or empty reply returns it unmarked and without ad data.
	 */
	static AdLoadResult loadAd(Context context, int i, int i2) {
		AdLoadResult adLoadResult = new AdLoadResult();
		int i3 = -99;
		int i4 = -1;
		String str = "";
		String status = AdSettings.getStatus(context);
		try {
			String buildSiteUrl = UrlBuilder.buildSiteUrl(RequestBuilder.buildLoadParams(context, i, i2));
			String str2 = null;
			try {
				str2 = HttpHelper.fetchText(context, buildSiteUrl);
			} catch (Exception e) {
				AdLogger.logError(e.getMessage());
				adLoadResult.markFailed(true);
				AdLogger.logInfo(new StringBuilder("Ad loaded.").append(i3).append(status).append(str).append(i4).toString());
				return adLoadResult;
			}
			if (str2 == null) {
				AdLogger.reserved2();
			} else if (str2.equals("")) {
				AdLogger.reserved2();
			} else {
				AdLogger.reserved2();
				JSONObject jSONObject = new JSONObject(new JSONTokener(str2));
				JSONObject result = jSONObject.getJSONObject("result");
				i3 = result.getInt("code");
				String msg = JsonHelper.getString(result, "msg");
				// A bad "data" block is logged under 166 without marking failure, so callers see
				// neither failure nor ad data.
				if (i3 >= 0) {
					try {
						JSONObject jSONObject2 = jSONObject.getJSONObject("data");
						String imgUrl = JsonHelper.optString(jSONObject2, "img");
						i4 = JsonHelper.getInt(jSONObject2, "adid", -1);
						String text = JsonHelper.optString(jSONObject2, "text");
						String url = JsonHelper.optString(jSONObject2, "url");
						String sd = JsonHelper.optString(jSONObject2, "sd");
						int type = JsonHelper.getInt(jSONObject2, "type", 1);
						// str collects type then opentype for the log line; with both defaults of
						// 1 it reads "11".
						str = new StringBuilder(String.valueOf(str)).append(type).toString();
						int openType = JsonHelper.getInt(jSONObject2, "opentype", 1);
						str = new StringBuilder(String.valueOf(str)).append(openType).toString();
						int interval = JsonHelper.getInt(jSONObject2, "rqivsec", -1);
						// Only a positive rqivsec replaces the request interval; an absent value
						// (-1) or zero keeps the current one.
						if (interval > 0) {
							AdConfig.setRequestInterval(interval);
						}
						AdItem adItem = new AdItem();
						adItem.populate(context, i4, sd, text, url, imgUrl, type, openType);
						adLoadResult.setAdData(adItem);
					} catch (Exception e2) {
						AdLogger.logErrorCode(e2.getMessage(), 166);
					}
				} else {
					adLoadResult.markFailed(true);
					if (msg != null) {
						AdLogger.logError(msg);
					}
					// A rejected load still stamps lastLoadTime.
					AdManager.lastLoadTime = System.currentTimeMillis();
				}
			}
			AdLogger.logInfo(new StringBuilder("Ad loaded.").append(i3).append(status).append(str).append(i4).toString());
			try {
				// Launch time is recorded once a reply was read, even a null or empty one, but not
				// after a fetch or parse error.
				AppConfig.getInstance().recordLaunchTime(context);
			} catch (Exception e3) {
				AdLogger.logErrorCode(e3.getMessage(), 168);
			}
			return adLoadResult;
		} catch (Exception e4) {
			adLoadResult.markFailed(true);
			AdLogger.logInfo(new StringBuilder("Ad loaded.").append(i3).append(status).append(str).append(i4).toString());
			return adLoadResult;
		}
	}

	/**
	 * Follows startApp, except that a fetch failure falls through with an empty reply instead of
	 * returning early.
	 */
	static boolean showAd(Context context, int i, String str) {
		int i2 = -99;
		boolean z = false;
		String status = AdSettings.getStatus(context);
		try {
			String buildDeviceUrl = UrlBuilder.buildDeviceUrl(RequestBuilder.buildShowParams(context, i, str));
			String str2 = "";
			try {
				str2 = HttpHelper.fetchText(context, buildDeviceUrl);
			} catch (Exception e) {
				AdLogger.logErrorCode(e.getMessage(), 177);
			}
			if (!(str2 == null || str2.equals(""))) {
				i2 = JsonHelper.getInt(new JSONObject(new JSONTokener(str2)).getJSONObject("result"), "code", -99);
				if (i2 >= 0) {
					z = true;
				}
			}
		} catch (Exception e2) {
			AdLogger.logErrorCode(e2.getMessage(), 178);
		}
		AdLogger.logInfo(new StringBuilder("Ad showed.").append(i2).append(status).toString());
		return z;
	}

	/**
	 * Returns null only when building the URL or parsing the reply throws at this level. Otherwise
	 * it returns a holder whose target is the parsed tracker or null.
	 */
	static TargetHolder requestAdDetail(Context context, int i, String str, OpenMode openMode, AdRequestCallback adRequestCallback) {
		int i2 = -99;
		TargetHolder targetHolder = new TargetHolder();
		AdTracker adTracker = null;
		boolean active = AdSettings.isActive(context);
		String str2;
		try {
			str2 = UrlBuilder.buildChannelUrl(RequestBuilder.buildClickParams(context, i, str));
			try {
				if (adRequestCallback != null) {
					// The shared requester is reset before each callback notice, and exceptions
					// from the callback are swallowed so they cannot abort the request.
					InstanceHolder.getInstance().getRequester().reset();
					try {
						if (adRequestCallback != null) {
							adRequestCallback.onError(5, new StringBuilder(String.valueOf("\u8fde\u63a5\u7f51\u7edc")).append("...").toString());
						}
					} catch (Exception e2) {
					}
				}
			} catch (Exception e3) {
				AdLogger.logErrorCode(e3.getMessage(), 138);
			}
			String str3 = null;
			try {
				InstanceHolder.getInstance().getRequester().reset();
				if (adRequestCallback != null) {
					try {
						adRequestCallback.onFailure(25, new StringBuilder(String.valueOf("\u6b63\u5728\u63a5\u6536\u6570\u636e")).append("...").toString());
					} catch (Exception e4) {
					}
				}
			} catch (Exception e5) {
			}
			try {
				str3 = HttpHelper.fetchText(context, str2);
				try {
					if (adRequestCallback != null) {
						InstanceHolder.getInstance().getRequester().reset();
						try {
							if (adRequestCallback != null) {
								adRequestCallback.onFailure(15, new StringBuilder(String.valueOf("\u63a5\u6536\u6570\u636e\u5b8c\u6210")).append("...").toString());
							}
						} catch (Exception e6) {
						}
					}
				} catch (Exception e7) {
					AdLogger.logErrorCode(e7.getMessage(), 143);
				}
			} catch (Exception e8) {
				AdLogger.logErrorCode(e8.getMessage(), 144);
				if (adRequestCallback != null) {
					try {
						adRequestCallback.onComplete();
					} catch (Exception e9) {
						AdLogger.logErrorCode(e9.getMessage(), 145);
					}
				}
				// A failed fetch still returns a holder, with code -99 and no target.
				return finishClick(targetHolder, -99, null, active ? 1 : 0);
			}
			// A null or empty reply, or a negative code, returns the holder with a null target.
			if (!(str3 == null || str3.equals(""))) {
				JSONObject jSONObject = new JSONObject(new JSONTokener(str3.toString()));
				JSONObject jSONObject2 = jSONObject.getJSONObject("result");
				try {
					i2 = JsonHelper.getInt(jSONObject2, "code", -99);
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
				String msg = JsonHelper.getString(jSONObject2, "msg");
				if (i2 < 0) {
					AdLogger.logError(msg);
				} else if (!jSONObject.isNull("data")) {
					JSONObject jSONObject3 = null;
					try {
						jSONObject3 = jSONObject.getJSONObject("data");
					} catch (Exception e10) {
					}
					if (jSONObject3 != null) {
						// Each optional section has its own try, so a malformed section is logged
						// and dropped while the rest are still read. An entry whose fields fail is
						// skipped; an entry that is not an object ends its whole section.
						try {
							adTracker = new AdTracker();
							adTracker.setBrand(JsonHelper.optString(jSONObject3, "imgurl"));
							adTracker.setSlotId(JsonHelper.getInt(jSONObject3, "adid", 0));
							adTracker.setTitle(JsonHelper.optString(jSONObject3, "header"));
							adTracker.setUrl(JsonHelper.optString(jSONObject3, "title"));
							adTracker.setSummary(JsonHelper.optString(jSONObject3, "content"));
							try {
								if (!jSONObject3.isNull("contactways")) {
									JSONArray jSONArray = jSONObject3.getJSONArray("contactways");
									if (jSONArray != null) {
										int length = jSONArray.length();
										// An empty array leaves the list unset rather than setting
										// an empty one.
										if (length > 0) {
											ArrayList arrayList = new ArrayList(length);
											// These loops reuse i as their counter, so any later
											// use of i sees the count, not the ad id.
											for (i = 0; i < length; i++) {
												JSONObject jSONObject4 = jSONArray.getJSONObject(i);
												if (jSONObject4 != null) {
													try {
														ConfigState configState = new ConfigState();
														configState.setText(getJsonString(jSONObject4, "num"));
														configState.setTitle(getJsonString(jSONObject4, "smsdf"));
														configState.setMode(JsonHelper.getInt(jSONObject4, "type", 0));
														new StringBuilder("num:").append(configState.getText());
														AdLogger.reserved2();
														arrayList.add(configState);
													} catch (Exception e11) {
														AdLogger.logErrorCode(e11.getMessage(), 149);
													}
												}
											}
											adTracker.setGifAds(arrayList);
										}
									}
								}
							} catch (Exception e12) {
								AdLogger.logErrorCode(e12.getMessage(), 150);
							}
							try {
								if (!jSONObject3.isNull("extracontactways")) {
									JSONObject jSONObject5 = jSONObject3.getJSONObject("extracontactways");
									if (jSONObject5 != null) {
										ContentInfo contentInfo = new ContentInfo();
										contentInfo.setAddress(JsonHelper.optString(jSONObject5, "email"));
										contentInfo.setDescription(JsonHelper.optString(jSONObject5, "fax"));
										contentInfo.setPhone(JsonHelper.optString(jSONObject5, "qq"));
										contentInfo.setName(JsonHelper.optString(jSONObject5, "msn"));
										adTracker.setCallback(contentInfo);
									}
								}
							} catch (Exception e13) {
								AdLogger.logErrorCode(e13.getMessage(), 151);
							}
							try {
								if (!jSONObject3.isNull("locations")) {
									JSONArray jSONArray2 = jSONObject3.getJSONArray("locations");
									if (jSONArray2 != null) {
										int length2 = jSONArray2.length();
										if (length2 > 0) {
											ArrayList arrayList2 = new ArrayList(length2);
											for (i = 0; i < length2; i++) {
												JSONObject jSONObject6 = jSONArray2.getJSONObject(i);
												try {
													LocationInfo locationInfo = new LocationInfo();
													locationInfo.setLcid(JsonHelper.getString(jSONObject6, "lcid"));
													locationInfo.setLat(JsonHelper.optString(jSONObject6, "lat"));
													locationInfo.setLon(JsonHelper.optString(jSONObject6, "lon"));
													locationInfo.setTitle(JsonHelper.getString(jSONObject6, "title"));
													locationInfo.setUrl(JsonHelper.optString(jSONObject6, "url"));
													arrayList2.add(locationInfo);
												} catch (Exception e14) {
													AdLogger.logErrorCode(e14.getMessage(), 152);
												}
											}
											adTracker.setImageAds(arrayList2);
										}
									}
								}
							} catch (Exception e15) {
								AdLogger.logErrorCode(e15.getMessage(), 153);
							}
							try {
								if (!jSONObject3.isNull("downloads")) {
									JSONArray jSONArray3 = jSONObject3.getJSONArray("downloads");
									if (jSONArray3 != null) {
										int length3 = jSONArray3.length();
										if (length3 > 0) {
											ArrayList arrayList3 = new ArrayList(length3);
											for (i = 0; i < length3; i++) {
												JSONObject jSONObject7 = jSONArray3.getJSONObject(i);
												try {
													ContentItem contentItem = new ContentItem();
													contentItem.setTrackingId(getJsonString(jSONObject7, "dlid"));
													contentItem.setSubtitle(getJsonString(jSONObject7, "len"));
													contentItem.setTargetUrl(getJsonString(jSONObject7, "url"));
													contentItem.setTitle(getJsonString(jSONObject7, "title"));
													arrayList3.add(contentItem);
												} catch (Exception e) {
													AdLogger.logErrorCode(e.getMessage(), 154);
												}
											}
											adTracker.setIconAds(arrayList3);
										}
									}
								}
							} catch (Exception e) {
								AdLogger.logErrorCode(e.getMessage(), 155);
							}
							try {
								if (!jSONObject3.isNull("waps")) {
									JSONArray jSONArray4 = jSONObject3.getJSONArray("waps");
									if (jSONArray4 != null) {
										int length4 = jSONArray4.length();
										if (length4 > 0) {
											ArrayList arrayList4 = new ArrayList(length4);
											for (i = 0; i < length4; i++) {
												JSONObject jSONObject8 = jSONArray4.getJSONObject(i);
												try {
													ConfigItem configItem = new ConfigItem();
													configItem.setLabel(getJsonString(jSONObject8, "url"));
													configItem.setValue(getJsonString(jSONObject8, "title"));
													configItem.setExtra(JsonHelper.getString(jSONObject8, "wapid"));
													arrayList4.add(configItem);
												} catch (Exception e) {
													AdLogger.logErrorCode(e.getMessage(), 156);
												}
											}
											adTracker.setTextAds(arrayList4);
										}
									}
								}
							} catch (Exception e) {
								AdLogger.logErrorCode(e.getMessage(), 157);
							}
							try {
								if (!jSONObject3.isNull("search")) {
									JSONObject jSONObject9 = jSONObject3.getJSONObject("search");
									if (jSONObject9 != null) {
										AdData adData = new AdData();
										// The logourl value is read and discarded.
										getJsonString(jSONObject9, "logourl");
										adData.setAdId(getJsonString(jSONObject9, "shid"));
										adData.setHint(getJsonString(jSONObject9, "title"));
										adData.setUrlPrefix(getJsonString(jSONObject9, "url"));
										adData.setDefaultText(JsonHelper.optString(jSONObject9, "keyword"));
										adTracker.setSplash(adData);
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
		return finishClick(targetHolder, i2, adTracker, active ? 1 : 0);
	}

	/**
	 * Creates a holder if given null, sets the target and logs the code and active flag. Logging
	 * errors are caught, so the holder is always returned.
	 */
	private static TargetHolder finishClick(TargetHolder targetHolder, int i, AdTracker adTracker, int i2) {
		try {
			if (targetHolder == null) {
				targetHolder = new TargetHolder();
			}
			targetHolder.setTarget(adTracker);
			AdLogger.logInfo(new StringBuilder("Ad Clicked.").append(i).append(i2).toString());
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 175);
		}
		return targetHolder;
	}

	/**
	 * Returns null when the key is absent, holds JSON null, or fails to read (logged under 163);
	 * there is no default.
	 */
	private static String getJsonString(JSONObject jSONObject, String str) {
		String str2 = null;
		try {
			if (!jSONObject.isNull(str)) {
				str2 = jSONObject.getString(str);
			}
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 163);
		}
		return str2;
	}
}
