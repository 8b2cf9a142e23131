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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class OffersLoader extends AsyncTask<Void, String, OfferList> implements PathListener {
	Context context;
	
	OffersLoader(Context context, OfferListListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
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
		return loadOffers(params);
	}
	
	@Override
	protected void onProgressUpdate(String... statuses) {
		reportProgress(statuses);
	}

	final String kValueMarker = "";
	final String kNameMarker = "";
	final String kCodeMarker = "";
	
	final String kCountMarker = "";
	final String kUrlMarker = "";
	final String kTextMarker = "";
	final String kSectionMarker = "#";
	final String kFieldSeparator = "&";
	
	private int parseIntField(String line, int def) {
		try {
			int ii = line.indexOf(kNameMarker);
			if (ii > -1) {
				int kk = line.indexOf('*');
				if (kk > -1) {
					if (kk > ii + kNameMarker.length()) {
						return Integer.parseInt(line.substring(ii + kNameMarker.length(), kk));
					}
					else {
						return Integer.parseInt(line.substring(ii + kNameMarker.length()));
					}
				}
				else {
					return Integer.parseInt(line.substring(ii + kNameMarker.length()));
				}
			}
		}
		catch (Exception e) {
			
		}
		return def;
	}
	
	private int parseIntValue(String line, int def) {
		try {
			int ii = line.indexOf(kCountMarker);
			if (ii > -1) {
				int kk = line.indexOf('*');
				if (kk > -1) {
					if (kk > ii + kCountMarker.length()) {
						return Integer.parseInt(line.substring(ii + kCountMarker.length(), kk));
					}
					else {
						return Integer.parseInt(line.substring(ii + kCountMarker.length()));
					}
				}
				else {
					return Integer.parseInt(line.substring(ii + kCountMarker.length()));
				}
			}
		}
		catch (Exception e) {
			
		}
		return def;
	}
	
	private boolean parseFlagField(String line, boolean def) {
		try {
			int ii = line.indexOf(kCodeMarker);
			if (ii > -1) {
				int kk = line.indexOf('*');
				if (kk > -1) {
					if (kk > ii + kCodeMarker.length()) {
						int value = Integer.parseInt(line.substring(ii + kCodeMarker.length(), kk));
						if (value == 1) {
							return true;
						}
						return false;
					}
					else {
						int value = Integer.parseInt(line.substring(ii + kCodeMarker.length()));
						if (value == 1) {
							return true;
						}
						return false;
					}
				}
				else {
					int value = Integer.parseInt(line.substring(ii + kCodeMarker.length()));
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

	private String parseTextField(String line, String def) {
		try {
			int ii = line.indexOf(kTextMarker);
			if (ii > -1) {
				int kk = line.indexOf('*');
				if (kk > -1) {
					if (kk > ii + kTextMarker.length()) {
						String text = line.substring(ii + kTextMarker.length(), kk);
						if (text != null) {
							text = StringDecoder.decode(text);
							return text;
						}
					}
					else {
						String text = line.substring(ii + kTextMarker.length());
						if (text != null) {
							text = StringDecoder.decode(text);
							return text;
						}
					}
				}
				else {
					String text = line.substring(ii + kTextMarker.length());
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
	
	private String parseTextValue(String line, String def) {
		try {
			int ii = line.indexOf(kTextMarker);
			if (ii > -1) {
				int kk = line.indexOf('*');
				if (kk > -1) {
					if (kk > ii + kTextMarker.length()) {
						String text = line.substring(ii + kTextMarker.length(), kk);
						if (text != null) {
							text = StringDecoder.decode(text);
							return text;
						}
					}
					else {
						String text = line.substring(ii + kTextMarker.length());
						if (text != null) {
							text = StringDecoder.decode(text);
							return text;
						}
					}
				}
				else {
					String text = line.substring(ii + kTextMarker.length());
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
	
	private long parseLongField(String line, long def) {
		try {
			int ii = line.indexOf(kUrlMarker);
			if (ii > -1) {
				int kk = line.indexOf('*');
				if (kk > -1) {
					if (kk > ii + kUrlMarker.length()) {
						return Long.parseLong(line.substring(ii + kUrlMarker.length(), kk));
					}
					else {
						return Long.parseLong(line.substring(ii + kUrlMarker.length()));
					}
				}
				else {
					return Long.parseLong(line.substring(ii + kUrlMarker.length()));
				}
			}
		}
		catch (Exception e) {
			
		}
		return def;
	}
	
	private DownloadRequest parseOfferLine(String line, String theOfferKey) {
		try {
			int i1 = line.indexOf(kSectionMarker);
			if (i1 > -1) {
				int i2 = line.indexOf(kFieldSeparator);
				if (i2 > i1) {
					int i3 = line.indexOf("*");
					String data1 = line.substring(i1+1, i2);
					String data2 = null;
					if (i3 > i2) {
						data2 = line.substring(i2+1, i3);
					}
					else {
						data2 = line.substring(i2+1);
					}
					if (data2 == null) data2 = "";


					String decoded = XorCipher.decrypt(data1, data2);
						

					if (decoded != null) {
						decoded = decoded.trim();

						String[] fields = decoded.split(kFieldSeparator);

						if (fields != null) {
							int index = 0;
							
							
							int appId = Integer.parseInt(fields[index]);
							index++;

							int offerPrice = Integer.parseInt(fields[index]);
							index++;

							int offerAppBytes = 0;

							try {
								offerAppBytes = Integer.parseInt(fields[index]);
							}
							catch (Exception e) {

							}

							index++;

							int offerAvoidInstall = Integer.parseInt(fields[index]);
							boolean tempAvoidInstall = true;
							if (offerAvoidInstall == 0) {
								tempAvoidInstall = false;
							}

							index++;


							String offerKey = null;

							try {
								offerKey = StringDecoder.decode(fields[index]);
							}
							catch (Exception e) {

							}

							index++;

							String appName = StringDecoder.decode(fields[index]);
							String appSecondName = appName;

							index++;

							try {
								appSecondName = StringDecoder.decode(fields[index]);
							}
							catch (Exception e) {

							}

							index++;

							String offerTitle = null;

							try {
								offerTitle = StringDecoder.decode(fields[index]);
							}
							catch (Exception e) {

							}

							if (offerTitle == null) {
								offerTitle = "免费安装获得" + offerPrice + "";
							}

							index++;



							String fileHash = StringDecoder.decode(fields[index]);
							index++;

							String dataUrl = StringDecoder.decode(fields[index]);
							index++;

							int orderValue = 0;
							try {
								orderValue = Integer.parseInt(fields[index]);
							}
							catch (Exception e) {
							}
							index++;

							DownloadRequest offerRequest = DownloadRequest.create(appId, dataUrl, orderValue, appName, appSecondName, offerTitle, fileHash, offerKey, tempAvoidInstall, offerPrice, offerAppBytes, theOfferKey);
							return offerRequest;
						}
					}
				}
			}
		}
		catch (Exception e) {
			
		}
		return null;
	}
	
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
					long elapsed = System.currentTimeMillis() - offers.getCreatedTime();
					if (elapsed > offers.getVersion()) {
						offers = null;
					}
					else {
						try {
							offers.refreshAndGet(context);
						}
						catch (Exception e) {
							
						}
						return offers;
					}
				}
				offers = null;

				String target = OfferStorage.buildRequestUrl(context);
				if (target != null) {
					httpClient = HttpClientFactory.createClient(context, this);
					if (httpClient != null) {
						httpGetter = new HttpGet(target);
						
						
						try {
							publishProgress("正在连接服务器");
						}
						catch (Exception e) {
							
						}
						
						HttpResponse response = httpClient.execute(httpGetter);
						
						
						if (response != null ) {
							int statusCode = response.getStatusLine().getStatusCode();
							publishProgress("");
							if (statusCode == 200) {
								HttpEntity entity = response.getEntity();
								if (entity != null) {
									inputStream = entity.getContent();
									if (inputStream != null) {
										inputReader = new InputStreamReader(inputStream, "utf-8");
										bufferedReader = new BufferedReader(inputReader);
									
										offers = null;
										
										int error = -999;
										
										int appLayerCount = 0;
										int offerCount = 0;
										
										
										boolean enabled = true;
										long version = 600000;
										String appName = "免费下载应用获取积分";
										String offerkey = "";
										
										boolean isValidError = false;
										boolean isValidVersion = false;
										boolean isValidAppName = false;
										boolean isValidOfferKey = false;
										boolean isValidEnabled = false;
										boolean isValidTotalCount = false;

										List<DownloadRequest> offersList = new ArrayList<DownloadRequest>(100);
										
										String lineOfScript = null;
										while ((lineOfScript = bufferedReader.readLine()) != null) {
											lineOfScript = lineOfScript.trim();
											if (lineOfScript.length() > 0) {
												if (isValidError == false) {
													error = parseIntField(lineOfScript, -999);
													if (error != -999) {
														isValidError = true;
														if (error != 0) {
															Logger.error("Request Error Code:" + error);
															return null;
														}
													}
												}
												else {
													if (isValidVersion == false) {
														version = parseLongField(lineOfScript, 600) * 1000;
														isValidVersion = true;
													}
													else {
														if (isValidAppName == false) {
															appName = parseTextField(lineOfScript, "免费下载应用获取积分");
															isValidAppName = true;
														}
														else {
															if (isValidOfferKey == false) {
																offerkey = parseTextValue(lineOfScript, "");
																isValidOfferKey = true;
																
																SessionPrefs.setCurrencyName(context, offerkey);
															}
															else {
																if (isValidEnabled == false) {
																	enabled = parseFlagField(lineOfScript, true);
																	isValidEnabled = true;
																	OffersSettings.setEnabled(enabled);
																}
																else {
																	if (isValidTotalCount == false) {
																		appLayerCount = parseIntValue(lineOfScript, 0);
																		isValidTotalCount = true;
																		try {
																			if (appLayerCount == 0) {
																				publishProgress("");
																			}
																		}
																		catch (Exception ex) {
																			
																		}
																	}
																	else {
																		DownloadRequest offer = parseOfferLine(lineOfScript, offerkey);
																		if (offer != null) {
																			offersList.add(offer);
																			offerCount++;
																			try {
																				if (appLayerCount > 0) {
																					int percentage = (offerCount * 100)/appLayerCount;
																					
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
										
										offers = OfferList.create(context, appName, version, offersList);
										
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
		return offers;
	}
	
	protected void reportProgress(String... statuses) {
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
