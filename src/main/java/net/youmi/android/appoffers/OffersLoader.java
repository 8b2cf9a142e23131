/*
 * Loads the offer list in the background. A cached list is returned while it is younger than its
 * time to live; otherwise the list URL is fetched over HTTP and read line by line. The first
 * non-empty lines form a header in fixed order (error code, time to live in seconds, title,
 * currency name, enabled flag, total count), and each later line is parsed into a DownloadRequest.
 * Progress strings reach the listener's showStatus on the UI thread, and the finished list is
 * cached and handed to onOffersLoaded, or to onLoadFailed when it is null. A separate static load
 * fetches point awards as JSON.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class OffersLoader extends AsyncTask<Void, String, OfferList> implements PathListener {
	Context context;
	
	OffersLoader(Context context, OfferListListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * With a null listener, loadOffers returns null at once without touching the cache or the
	 * network, and no callbacks are made, but deliverResult still passes that null to
	 * OffersCache.setCached.
	 */
	private OfferListListener listener;
	
	// Status updates from the HTTP client are ignored.
	@Override
	public void setPath(String text) {
	}
	
	@Override
	protected void onPostExecute(OfferList offers) {
		deliverResult(offers);
	}
	
	@Override
	protected OfferList doInBackground(Void... params) {
		// Runs on the worker thread; AsyncTask hands the returned list to onPostExecute on the UI
		// thread.
		return loadOffers(params);
	}
	
	@Override
	protected void onProgressUpdate(String... statuses) {
		reportProgress(statuses);
	}

	/**
	 * Markers that locate each header value in a line. Every parser takes the text after its
	 * marker up to the first '*', or up to the end of the line when there is no '*' past the
	 * marker.
	 */
	final String kValueMarker = "";
	final String kNameMarker = "";
	final String kCodeMarker = "";
	
	final String kCountMarker = "";
	final String kUrlMarker = "";
	final String kTextMarker = "";
	final String kSectionMarker = "#";
	final String kFieldSeparator = "&";
	
	/**
	 * Reads the error-code line. A missing marker, a non-numeric value or any other failure yields
	 * def; e.g. "12*" and "12" both give 12, and "x" gives def. The '*' is searched from the start
	 * of the line, so a '*' at or before the marker makes the rest of the line the value.
	 */
	private int parseIntField(String line, int def) {
		try {
			int start = line.indexOf(kNameMarker);
			if (start > -1) {
				int end = line.indexOf('*');
				if (end > -1) {
					if (end > start + kNameMarker.length()) {
						return Integer.parseInt(line.substring(start + kNameMarker.length(), end));
					}
					else {
						return Integer.parseInt(line.substring(start + kNameMarker.length()));
					}
				}
				else {
					return Integer.parseInt(line.substring(start + kNameMarker.length()));
				}
			}
		}
		catch (Exception e) {
			
		}
		return def;
	}
	
	/**
	 * Same scheme as parseIntField, used for the total-count line.
	 */
	private int parseIntValue(String line, int def) {
		try {
			int start = line.indexOf(kCountMarker);
			if (start > -1) {
				int end = line.indexOf('*');
				if (end > -1) {
					if (end > start + kCountMarker.length()) {
						return Integer.parseInt(line.substring(start + kCountMarker.length(), end));
					}
					else {
						return Integer.parseInt(line.substring(start + kCountMarker.length()));
					}
				}
				else {
					return Integer.parseInt(line.substring(start + kCountMarker.length()));
				}
			}
		}
		catch (Exception e) {
			
		}
		return def;
	}
	
	/**
	 * Only the value 1 counts as true; any other number is false, and an unparsable value keeps
	 * def.
	 */
	private boolean parseFlagField(String line, boolean def) {
		try {
			int start = line.indexOf(kCodeMarker);
			if (start > -1) {
				int end = line.indexOf('*');
				if (end > -1) {
					if (end > start + kCodeMarker.length()) {
						int value = Integer.parseInt(line.substring(start + kCodeMarker.length(), end));
						if (value == 1) {
							return true;
						}
						return false;
					}
					else {
						int value = Integer.parseInt(line.substring(start + kCodeMarker.length()));
						if (value == 1) {
							return true;
						}
						return false;
					}
				}
				else {
					int value = Integer.parseInt(line.substring(start + kCodeMarker.length()));
					if (value == 1) {
						return true;
					}
					return false;
				}
			}
		}
		catch (Exception e) {
		}
		return def;
	}

	/**
	 * The extracted text is passed through StringDecoder.decode; an exception there, or a missing
	 * marker, returns def.
	 */
	private String parseTextField(String line, String def) {
		try {
			int start = line.indexOf(kTextMarker);
			if (start > -1) {
				int end = line.indexOf('*');
				if (end > -1) {
					if (end > start + kTextMarker.length()) {
						String text = line.substring(start + kTextMarker.length(), end);
						if (text != null) {
							text = StringDecoder.decode(text);
							return text;
						}
					}
					else {
						String text = line.substring(start + kTextMarker.length());
						if (text != null) {
							text = StringDecoder.decode(text);
							return text;
						}
					}
				}
				else {
					String text = line.substring(start + kTextMarker.length());
					if (text != null) {
						text = StringDecoder.decode(text);
						return text;
					}
				}
			}
		}
		catch (Exception e) {
		}
		return def;
	}
	
	/**
	 * Same logic as parseTextField, used for the currency-name line.
	 */
	private String parseTextValue(String line, String def) {
		try {
			int start = line.indexOf(kTextMarker);
			if (start > -1) {
				int end = line.indexOf('*');
				if (end > -1) {
					if (end > start + kTextMarker.length()) {
						String text = line.substring(start + kTextMarker.length(), end);
						if (text != null) {
							text = StringDecoder.decode(text);
							return text;
						}
					}
					else {
						String text = line.substring(start + kTextMarker.length());
						if (text != null) {
							text = StringDecoder.decode(text);
							return text;
						}
					}
				}
				else {
					String text = line.substring(start + kTextMarker.length());
					if (text != null) {
						text = StringDecoder.decode(text);
						return text;
					}
				}
			}
		}
		catch (Exception e) {
		}
		return def;
	}
	
	/**
	 * Used for the time to live, which is read in seconds; the caller multiplies it by 1000.
	 */
	private long parseLongField(String line, long def) {
		try {
			int start = line.indexOf(kUrlMarker);
			if (start > -1) {
				int end = line.indexOf('*');
				if (end > -1) {
					if (end > start + kUrlMarker.length()) {
						return Long.parseLong(line.substring(start + kUrlMarker.length(), end));
					}
					else {
						return Long.parseLong(line.substring(start + kUrlMarker.length()));
					}
				}
				else {
					return Long.parseLong(line.substring(start + kUrlMarker.length()));
				}
			}
		}
		catch (Exception e) {
			
		}
		return def;
	}
	
	/**
	 * An offer line holds '#', an encrypted body, '&', then a key that ends at '*' or at the end
	 * of the line. The body is decrypted with that key, trimmed and split on '&' into fields in
	 * fixed order: id, reward, sort order, completed flag, hash, title, subtitle, description,
	 * download URL, package name, version code. A failure in id, reward, flag, title, URL or
	 * package, or too few fields, returns null so the line is skipped.
	 */
	private DownloadRequest parseOfferLine(String line, String currencyName) {
		try {
			int sectionStart = line.indexOf(kSectionMarker);
			if (sectionStart > -1) {
				int separator = line.indexOf(kFieldSeparator);
				// The first '&' must come after the '#', otherwise the line yields null.
				if (separator > sectionStart) {
					int end = line.indexOf("*");
					String encrypted = line.substring(sectionStart+1, separator);
					String key = null;
					if (end > separator) {
						key = line.substring(separator+1, end);
					}
					else {
						key = line.substring(separator+1);
					}
					if (key == null) key = "";


					String decoded = XorCipher.decrypt(encrypted, key);
						

					if (decoded != null) {
						decoded = decoded.trim();

						String[] fields = decoded.split(kFieldSeparator);

						if (fields != null) {
							int index = 0;
							
							
							int offerId = Integer.parseInt(fields[index]);
							index++;

							int reward = Integer.parseInt(fields[index]);
							index++;

							// Optional fields keep defaults when missing or malformed: sort order
							// 0, hash null, subtitle equal to the title, a description built from
							// the reward, and version code 0.
							int sortOrder = 0;

							try {
								sortOrder = Integer.parseInt(fields[index]);
							}
							catch (Exception e) {

							}

							index++;

							int completedFlag = Integer.parseInt(fields[index]);
							boolean completed = true;
							// Any nonzero flag, not just 1, marks the offer completed.
							if (completedFlag == 0) {
								completed = false;
							}

							index++;


							String hash = null;

							try {
								hash = StringDecoder.decode(fields[index]);
							}
							catch (Exception e) {

							}

							index++;

							String title = StringDecoder.decode(fields[index]);
							String subtitle = title;

							index++;

							try {
								subtitle = StringDecoder.decode(fields[index]);
							}
							catch (Exception e) {

							}

							index++;

							String description = null;

							try {
								description = StringDecoder.decode(fields[index]);
							}
							catch (Exception e) {

							}

							if (description == null) {
								description = "免费安装获得" + reward + "";
							}

							index++;



							String downloadUrl = StringDecoder.decode(fields[index]);
							index++;

							String packageName = StringDecoder.decode(fields[index]);
							index++;

							int versionCode = 0;
							try {
								versionCode = Integer.parseInt(fields[index]);
							}
							catch (Exception e) {
							}
							index++;

							return DownloadRequest.create(offerId, packageName, versionCode, title, subtitle, description, downloadUrl, hash, completed, reward, sortOrder, currencyName);
						}
					}
				}
			}
		}
		catch (Exception e) {
			
		}
		return null;
	}
	
	/**
	 * Returns null on a nonzero server error code, a non-200 status, a missing entity or any
	 * exception. The finally block closes the reader chain, aborts the request and shuts down the
	 * client, for whichever of them were opened.
	 */
	protected OfferList loadOffers(Void... params) {
		OfferList offers = null;
		DefaultHttpClient httpClient = null;
		HttpGet httpGetter = null;
		InputStream inputStream = null;
		InputStreamReader inputReader = null;
		BufferedReader bufferedReader = null;
		try {
			if (listener != null) {
				offers = OffersCache.getCached();
				if (offers != null) {
					// The cache is stale once its age exceeds its time to live; e.g. a list
					// created 700000 ms ago with a 600000 ms TTL is dropped and fetched again.
					long elapsed = System.currentTimeMillis() - offers.getCreatedTime();
					if (elapsed > offers.getTimeToLive()) {
						offers = null;
					}
					else {
						try {
							// A fresh cached list is refreshed against the context before it is
							// returned; a failure there is ignored and the cached list is returned
							// anyway.
							offers.refreshAndGet(context);
						}
						catch (Exception e) {
							
						}
						return offers;
					}
				}
				offers = null;

				String url = OfferStorage.buildListUrl(context);
				if (url != null) {
					httpClient = HttpClientFactory.createClient(context, this);
					if (httpClient != null) {
						httpGetter = new HttpGet(url);
						
						
						try {
							publishProgress("正在连接服务器");
						}
						catch (Exception e) {
							
						}
						
						HttpResponse response = httpClient.execute(httpGetter);
						
						
						if (response != null ) {
							int statusCode = response.getStatusLine().getStatusCode();
							publishProgress("");
							if (statusCode == HttpStatus.SC_OK) {
								HttpEntity entity = response.getEntity();
								if (entity != null) {
									inputStream = entity.getContent();
									if (inputStream != null) {
										inputReader = new InputStreamReader(inputStream, "utf-8");
										bufferedReader = new BufferedReader(inputReader);
									
										offers = null;
										
										// -999 marks "no error code yet": lines before the first
										// parsable code are skipped, a nonzero code returns null,
										// and 0 moves on to the rest of the header.
										int error = -999;
										
										int totalCount = 0;
										int offerCount = 0;
										
										
										boolean enabled = true;
										// Defaults used when the body ends before the header is
										// complete.
										long timeToLive = 600000;
										String title = "免费下载应用获取积分";
										String currencyName = "";
										
										boolean isValidError = false;
										boolean isValidTimeToLive = false;
										boolean isValidTitle = false;
										boolean isValidCurrencyName = false;
										boolean isValidEnabled = false;
										boolean isValidTotalCount = false;

										List<DownloadRequest> offersList = new ArrayList<DownloadRequest>(100);
										
										String line = null;
										// Each non-empty trimmed line fills the next unset header
										// slot in order, and once all six are set, every further
										// line is treated as an offer. Slots after the error code
										// count as set even when their parse falls back to the
										// default, so a bad header line shifts nothing.
										while ((line = bufferedReader.readLine()) != null) {
											line = line.trim();
											if (line.length() > 0) {
												if (isValidError == false) {
													error = parseIntField(line, -999);
													if (error != -999) {
														isValidError = true;
														if (error != 0) {
															Logger.error("Request Error Code:" + error);
															return null;
														}
													}
												}
												else {
													if (isValidTimeToLive == false) {
														// Seconds to milliseconds: 300 becomes 300000, and
														// an unparsable line gives 600 s, i.e. 600000 ms.
														timeToLive = parseLongField(line, 600) * 1000;
														isValidTimeToLive = true;
													}
													else {
														if (isValidTitle == false) {
															title = parseTextField(line, "免费下载应用获取积分");
															isValidTitle = true;
														}
														else {
															if (isValidCurrencyName == false) {
																currencyName = parseTextValue(line, "");
																isValidCurrencyName = true;
																
																// Stored in session prefs as soon as it is read,
																// before any offer is parsed.
																SessionPrefs.setCurrencyName(context, currencyName);
															}
															else {
																if (isValidEnabled == false) {
																	enabled = parseFlagField(line, true);
																	isValidEnabled = true;
																	// Applied to OffersSettings immediately, even if the
																	// load fails later.
																	OffersSettings.setEnabled(enabled);
																}
																else {
																	if (isValidTotalCount == false) {
																		totalCount = parseIntValue(line, 0);
																		isValidTotalCount = true;
																		try {
																			if (totalCount == 0) {
																				publishProgress("");
																			}
																		}
																		catch (Exception ex) {
																			
																		}
																	}
																	else {
																		// Offer lines that fail to parse are skipped and do
																		// not count toward progress.
																		DownloadRequest offer = parseOfferLine(line, currencyName);
																		if (offer != null) {
																			offersList.add(offer);
																			offerCount++;
																			try {
																				if (totalCount > 0) {
																					// E.g. 3 of 12 offers gives 25%, since integer
																					// division rounds down. The check for a positive
																					// total keeps this from dividing by zero.
																					int percentage = (offerCount * 100)/totalCount;
																					
																					String text = percentage + "%";
																					
																					publishProgress(text);
																				}
																			}
																			catch (Exception ex) {
																				
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
										
										// A list is built even when the body held no error code or
										// no offers.
										offers = OfferList.create(context, title, timeToLive, offersList);
										
										return offers;
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
					bufferedReader = null;
				}
			}
			catch (Exception e2) {
			}
			try {
				if (inputReader != null) {
					inputReader.close();
					inputReader = null;
				}
			}
			catch (Exception e2) {
			}
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
			}
			catch (Exception e2) {
			}
			try {
				if (httpGetter != null) {
					httpGetter.abort();
					httpGetter = null;
				}
			}
			catch (Exception e2) {
			}
			try {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
					httpClient = null;
				}
			}
			catch (Exception e2) {
			}
		}
		// Reached only when no earlier return ran, so offers is still null here.
		return offers;
	}
	
	protected void reportProgress(String... statuses) {
		// Only the first status string is forwarded, and exceptions from the listener are
		// swallowed.
		super.onProgressUpdate(statuses);
		if (listener != null) {
			if (statuses != null) {
				try {
					int length = statuses.length;
					if (length > 0) {
						String status = statuses[0];
						listener.showStatus(status);
					}
				}
				catch (Exception e) {
					
				}
			}
		}
	}
	
	protected void deliverResult(OfferList offers) {
		// Whatever arrived is cached, including null, before the listener is notified; null is
		// reported to the listener as a failure.
		super.onPostExecute(offers);
		OffersCache.setCached(offers);
		if (listener != null) {
			if (offers != null) {
				listener.onOffersLoaded(offers);
			}
			else {
				listener.onLoadFailed();
			}
		}
	}

	/**
	 * The points task: asks /points for the awards of this app and user. The answer is JSON, "c"
	 * the result code and "d" the list of points awarded; null when there is no answer.
	 */
	static LoadResult load(Context context) {
		// The appid, uid and did parameters come from OffersSettings and DeviceIdentity. The code
		// defaults to -999 when "c" is absent, and a missing "d" gives an empty list. Any failure,
		// including a non-integer entry in "d", returns null.
		try {
			StringBuilder url = new StringBuilder(UrlBuilder.getServerUrl("/points"));
			UrlBuilder.addParam(url, "appid", OffersSettings.getAppKey(context));
			UrlBuilder.addParam(url, "uid", OffersSettings.getUserId(context));
			UrlBuilder.addParam(url, "did", DeviceIdentity.getInstance(context).getDeviceToken());
			org.json.JSONObject json = JsonUtils.parseJson(HttpHelper.get(context, url.toString()));
			if (json == null) {
				return null;
			}
			List<Integer> points = new ArrayList<Integer>();
			org.json.JSONArray array = JsonUtils.getJsonArray(json, "d", null);
			for (int i = 0; array != null && i < array.length(); i++) {
				points.add(array.getInt(i));
			}
			return new LoadResult(JsonUtils.getInt(json, "c", -999), points);
		}
		catch (Exception e) {
		}
		return null;
	}
}
