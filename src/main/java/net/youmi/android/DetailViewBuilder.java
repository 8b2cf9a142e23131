/*
 * Builds the scrollable detail screen for one AdTracker from plain Android widgets.
 * buildDetailView stacks up to eight optional sections (title, image, summary, contacts,
 * locations, downloads, link buttons, search box) in a vertical LinearLayout inside a white
 * ScrollView, and skips any builder that returns null. Each section builder catches its own
 * exceptions, logs a numeric code through AdLogger and returns null, so one bad section drops out
 * and the rest still show. One StringBuilder is passed through the list builders and cleared
 * before each use, and the layout-parameter objects are static and get their margins set during
 * building, so concurrent builds on several threads would share that state.
 */
package net.youmi.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 视图构建器。
 * 
 * 据传给详细界面的AdTracker实例，构造相应的View，并返回。
 * 
 * 虽然类名是Builder，但这里没有模式的应用。这个类只是提供构建的方法。
 */
final class DetailViewBuilder
{
	/**
	 * Background colour of every section header bar built here.
	 */
	private static int COLOR_DEEP_BLUE = Color.rgb(38, 118, 166);
	/**
	 * One shared instance is given to every view added with it, so a margin set on it applies to
	 * all of those views.
	 */
	private static LinearLayout.LayoutParams fill_wrap = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	private static LinearLayout.LayoutParams wrap_wrap = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Its top margin is set in buildLinkListView, where it spaces each location title from the
	 * entry above.
	 */
	private static LinearLayout.LayoutParams fill_wrap_bottom = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	private static LinearLayout.LayoutParams fill_wrap_right = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Width and height are both WRAP_CONTENT. buildLinkListView sets its gravity to LEFT before
	 * using it for the map link lines.
	 */
	private static LinearLayout.LayoutParams fill_wrap_left = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	static String bannerText = "";
	static String headerText = "";
	static String footerText = "";
	static String labelText = "";

	// Encoded start-report and impression addresses and their seed; hidden, left blank.
	static String encodedSdk = "";
	static String encodedDevice = "";
	static String detailKey = "";

	/**
	 * Returns null when tracker is null or when building throws, which is logged as 270. Otherwise
	 * it returns the ScrollView, even when every section came back null and the column is empty.
	 */
	static View buildDetailView(Context context, AdTracker tracker,
			Handler handler, Bitmap bitmap)
	{
		try
		{
			// One builder is reused by the item, link, action and button sections for their HTML
			// snippets. Each section clears it before appending, so no text carries over from one
			// section to the next.
			StringBuilder sb = new StringBuilder();

			if (tracker == null)
			{
				return null;
			}

			ScrollView scrollView = new ScrollView(context);

			scrollView.setBackgroundColor(Color.WHITE);

			// The shared static params get a 12-pixel top margin on every call, before any section
			// uses them.
			fill_wrap.setMargins(0, 12, 0, 0);
			wrap_wrap.setMargins(0, 12, 0, 0);

			// 构建主内容。
			LinearLayout mainLayout = new LinearLayout(context);
			// These params give 12 pixels of side margin and 2 of vertical margin. The same object
			// is used for the scroll child and for every section.
			LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			pParams.setMargins(12, 2, 12, 2);

			mainLayout.setOrientation(LinearLayout.VERTICAL);

			// A ScrollView holds a single child, so the column is attached here and every section
			// is added to mainLayout rather than to the scroll view.
			scrollView.addView(mainLayout, pParams);

			// 添加标题
			View titleView = buildTitleView(context, tracker);
			if (titleView != null)
			{
				mainLayout.addView(titleView, pParams);
			}

			// 添加导航图部分
			View imageView = buildImageView(context, tracker, bitmap);
			if (imageView != null)
			{
				mainLayout.addView(imageView, pParams);
			}

			// 添加正文摘要
			View body = buildBodyView(context, tracker);
			if (body != null)
			{
				mainLayout.addView(body, pParams);
			}

			// 添加广告项目
			View adsView = buildItemListView(context, tracker, sb);
			if (adsView != null)
			{
				mainLayout.addView(adsView, pParams);
			}

			// 添加链接网址
			View linkView = buildLinkListView(context, tracker, sb, handler);
			if (linkView != null)
			{
				mainLayout.addView(linkView, pParams);
			}

			// 添加动作
			View actionView = buildActionListView(context, tracker, sb);
			if (actionView != null)
			{
				mainLayout.addView(actionView, pParams);
			}

			// 添加按钮区域
			View buttonView = buildButtonListView(context, tracker, sb);
			if (buttonView != null)
			{
				mainLayout.addView(buttonView, pParams);
			}

			// 显示更多信息的payload
			View payloadView = buildPayloadView(context, tracker);
			if (payloadView != null)
			{
				mainLayout.addView(payloadView, pParams);
			}

			return scrollView;
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 270);
			return null;
		}
	}

	/**
	 * 构建图片区。
	 */
	private static View buildImageView(Context context, AdTracker tracker,
			Bitmap bitmap)
	{
		// The image section appears only when the tracker names an image URL and the caller has
		// already supplied a decoded bitmap. No loading happens here, so a URL with a null bitmap
		// gives no section.
		if (tracker == null)
		{
			return null;
		}

		try
		{
			if (tracker.getImageUrl() == null)
			{
				return null;
			}

			if (bitmap == null)
			{
				return null;
			}
			
			ImageView iv = new ImageView(context);
			iv.setImageBitmap(bitmap);
			return iv;
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 271);
			return null;
		}
	}

	private static View buildTitleView(Context context, AdTracker tracker)
	{
		try
		{
			// A null or empty title gives no section. A null tracker throws here and is logged as
			// 274.
			if (tracker.getTitle() == null)
			{
				return null;
			}

			else if (tracker.getTitle().equals(""))
			{
				return null;
			}

			TextView title = new TextView(context);
			title.setTextSize(18.0f);
			title.setTextColor(Color.BLACK);

			// 设置标题
			title.setText("\n" + tracker.getTitle() + "\n");
			title.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

			return title;
		}
		catch (Exception e)
		{
			// 取标题发生了意外
			AdLogger.logErrorCode(e.getMessage(), 274);
			return null;
		}
	}

	/**
	 * 构建正文摘要视图。
	 */
	private static View buildBodyView(Context context, AdTracker tracker)
	{
		try
		{
			// A null or empty summary gives no section.
			if (tracker.getSummary() == null)
			{
				return null;
			}

			else if (tracker.getSummary().equals(""))
			{
				return null;
			}

			TextView body = new TextView(context);

			body.setTextSize(15.0f);

			body.setTextColor(Color.BLACK);

			String summary = tracker.getSummary();

			// Carriage returns are removed, so "a\r\nb" is shown as "a\nb".
			summary = summary.replace("\r", "");

			body.setText(summary);

			return body;
		}
		catch (Exception e)
		{
			// 取正文摘要发生了意外
			AdLogger.logErrorCode(e.getMessage(), 275);
			return null;
		}
	}

	/**
	 * 构建广告项目列表
	 */
	private static View buildItemListView(Context context, AdTracker tracker,
			StringBuilder sb)
	{
		// Builds the contact section from two sources: the list of phone entries and one
		// ContentInfo. It returns null only when both are null or an exception escapes (code 288).
		// An empty phone list with a null ContentInfo still returns an empty layout.
		if (tracker == null)
		{
			return null;
		}

		try
		{
			// 是否已添加过标题栏。
			boolean headerAdded = false;

			// 如果没有配置，返回。
			if (tracker.getContactWays() == null
					&& tracker.getExtraContacts() == null)
			{
				return null;
			}

			final int bgclr = Color.rgb(189, 222, 232);
			final int hdclr = Color.WHITE;

			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);

			// 取出所有广告。
			if (tracker.getContactWays() != null)
			{
				try
				{
					if (tracker.getContactWays().size() > 0)
					{
						// The header and label bars are given empty text by styleTextView, so they
						// show only as coloured strips.
						TextView lblAct = new TextView(context);
						styleTextView(lblAct, hdclr, COLOR_DEEP_BLUE, 17, "");
						lblAct.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
						ll.addView(lblAct, fill_wrap_right);
						headerAdded = true;
						
						ArrayList<ConfigState> contactWays = tracker.getContactWays();

						TextView lblAction = new TextView(context);
						styleTextView(lblAction, Color.BLACK, bgclr, 16, "");
						ll.addView(lblAction, fill_wrap_right);

						for (int i = 0; i < contactWays.size(); i++)
						{
							try
							{
								// Entries with no number are skipped. A failure in one entry is
								// logged as 280 and the loop moves on to the next.
								ConfigState contactWay = contactWays.get(i);
								if (contactWay == null || contactWay.getNumber() == null
										|| contactWay.getNumber().equals(""))
								{
									continue;
								}
								
								RelativeLayout rl = new RelativeLayout(context);
								TextView phone = new TextView(context);
								phone.setTextColor(Color.BLACK);
								
								String num = contactWay.getNumber();
								String smsBody = contactWay.getSmsBody();
								
								phone.setText(num);
								LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								// Ids 1 and 2 are local to this row and are the anchors for the
								// RIGHT_OF rules below: the dial link sits right of id 1, and the
								// SMS link sits right of id 2.
								phone.setId(1);
								rl.addView(phone,p2);
								
								// Mode 1 adds only a dial link, mode 2 only an SMS link, and mode
								// 3 both. Any other mode leaves just the number.
								if (contactWay.getMode() == 1 || contactWay.getMode() == 3)
								{
									TextView dialer = new TextView(context);
									// The shared builder is cleared first so that text from an
									// earlier row or section does not leak in.
									sb.delete(0, sb.length());
									sb.append("");
									sb.append(num);
									sb.append("");
									dialer.setText(Html.fromHtml(sb.toString()));
									dialer.setOnClickListener(new DialClickListener(num, context));
									dialer.setClickable(true);
									dialer.setId(2);
									LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									p.addRule(RelativeLayout.RIGHT_OF, 1);
									p.setMargins(12, 0, 0, 0);
									rl.addView(dialer,p);
								}
								else
								{
									// Without a dial link, the number itself takes id 2, so the
									// SMS link's RIGHT_OF 2 rule still places it beside the
									// number. For example, mode 2 lays out as number (id 2), then
									// the SMS link.
									phone.setId(2);
								}

								if (contactWay.getMode() == 2 || contactWay.getMode() == 3)
								{
									TextView sms = new TextView(context);
									sb.delete(0, sb.length());
									sb.append("");
									sb.append(num);
									sb.append("");
									sms.setText(Html.fromHtml(sb.toString()));
									// The entry's SMS body is carried to the listener and
									// prefilled when the message screen opens.
									sms.setOnClickListener(new SmsClickListener(num, smsBody, context));
									LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									p.addRule(RelativeLayout.RIGHT_OF, 2);
									p.setMargins(12, 0, 0, 0);
									rl.addView(sms,p);
								}
								
								// Each row is added with the shared fill_wrap params, so it gets
								// the 12-pixel top margin.
								ll.addView(rl, fill_wrap);
							}
							catch (Exception e)
							{
								AdLogger.logErrorCode(e.getMessage(), 280);
							}
						}
					}
				}
				catch (Exception e)
				{
					AdLogger.logErrorCode(e.getMessage(), 281);
				}
			}

			if (tracker.getExtraContacts() != null)
			{
				try
				{

					ContentInfo info = tracker.getExtraContacts();
					try
					{
						// The header is added here only when the phone list did not already add
						// one.
						if (!headerAdded)
						{
							TextView lblAct = new TextView(context);
							lblAct.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
							styleTextView(lblAct, hdclr, COLOR_DEEP_BLUE, 17, "");
	
							ll.addView(lblAct, fill_wrap_right);
						}
					}
					catch (Exception e)
					{
						AdLogger.logErrorCode(e.getMessage(), 282);
					}

					// 取出简介。
					try
					{
						// Each non-null field adds a label bar followed by its text. The
						// description, name, phone and address blocks fail independently, logged
						// as 283 to 286.
						if (info.getDescription() != null)
						{
							TextView lblAction = new TextView(context);
							styleTextView(lblAction, Color.BLACK, bgclr, 16, "");
							ll.addView(lblAction, fill_wrap_right);

							TextView abs = new TextView(context);
							abs.setTextColor(Color.BLACK);
							abs.setText(info.getDescription());
							ll.addView(abs, fill_wrap);
						}
					}
					catch (Exception e)
					{
						AdLogger.logErrorCode(e.getMessage(), 283);
					}

					// 取出名称。
					try
					{
						if (info.getName() != null)
						{
							TextView lblAction = new TextView(context);
							styleTextView(lblAction, Color.BLACK, bgclr, 16, "");
							ll.addView(lblAction, fill_wrap_right);

							// The name text is placed inside a TableRow before the row is added to
							// the column.
							TableRow tr = new TableRow(context);

							TextView name = new TextView(context);
							name.setTextColor(Color.BLACK);

							name.setText(info.getName());
							tr.addView(name);
							ll.addView(tr, fill_wrap);
						}
					}
					catch (Exception e)
					{
						AdLogger.logErrorCode(e.getMessage(), 284);
					}

					// 取出电话号码。
					try
					{
						if (info.getPhone() != null)
						{
							TextView lblAction = new TextView(context);
							styleTextView(lblAction, Color.BLACK, bgclr, 16, "");
							ll.addView(lblAction, fill_wrap_right);

							TextView phone = new TextView(context);
							phone.setTextColor(Color.BLACK);

							phone.setText(info.getPhone());
							ll.addView(phone, fill_wrap);
						}
					}
					catch (Exception e)
					{
						AdLogger.logErrorCode(e.getMessage(), 285);
					}

					// 取出地址。
					try
					{
						if (info.getAddress() != null)
						{
							TextView lblAction = new TextView(context);
							styleTextView(lblAction, Color.BLACK, bgclr, 16, "");
							ll.addView(lblAction, fill_wrap_right);

							TextView address = new TextView(context);
							address.setTextColor(Color.BLACK);

							address.setText(info.getAddress());
							ll.addView(address, fill_wrap);
						}
					}
					catch (Exception e)
					{
						AdLogger.logErrorCode(e.getMessage(), 286);
					}
				}
				catch (Exception e)
				{
					AdLogger.logErrorCode(e.getMessage(), 287);
				}
			}

			return ll;
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 288);
		}

		return null;
	}

	/**
	 * 取得按指定key指定的字符串。
	 */
	static String xorHexWithKey(String hexString, String seedHexString)
	{
		// Turns a hex string into text by reading it two digits at a time and XORing each byte
		// with a repeating key derived from seedHexString through StringCodec.transform. On any
		// exception it returns the characters built so far, which may be none.
		StringBuffer sb = new StringBuffer();
		StringBuffer sbTemp = new StringBuffer();

		try
		{
			String pswd = StringCodec.transform(seedHexString);

			// The key joins two transformed slices of the transformed seed: from index 12 to the
			// end, then the first 20 characters. If the transformed seed is shorter than 20
			// characters, substring throws and the result is empty.
			pswd = StringCodec.transform(pswd.substring(12))
					+ StringCodec.transform(pswd.substring(0, 20));

			int keyPos = 0;
			int plainTextStrLen = hexString.length();
			int keyLen = pswd.length();
			// For example, hex "4a0f" yields two characters, 0x4a XOR key[0] and 0x0f XOR key[1].
			// The key index wraps modulo its length, so a 3-character key is used in the order 0,
			// 1, 2, 0, and so on.
			for (int i = 0; i < plainTextStrLen; i += 2)
			{
				sbTemp.delete(0, sbTemp.length());

				sbTemp.append(hexString.charAt(i));
				// With odd-length input this read runs past the end on the last digit and throws,
				// so the partial result built so far is returned.
				sbTemp.append(hexString.charAt(i + 1));

				// Each pair of digits is parsed in base 16, giving a value from 0 to 255. A
				// non-hex pair throws and ends the loop.
				char currentByteValue = (char) Integer.valueOf(
						sbTemp.toString(), 16).intValue();

				char secretChar = (char) (currentByteValue ^ pswd
						.charAt(keyPos));

				sb.append(secretChar);

				// 新密钥下标。
				keyPos = (keyPos + 1) % keyLen;
			}
		}
		catch (Exception e)
		{
			// 无，不需要处理。
		}

		return sb.toString();
	}
	
	/**
	 * 构建链接列表视图。
	 */
	private static View buildLinkListView(Context context, AdTracker tracker,
			StringBuilder sb, Handler handler)
	{
		// Returns null when there are no locations. Otherwise it returns a header bar followed,
		// for each location, by the plain title and an HTML link line whose tap runs
		// MapClickListener with that location's url, coordinates and id.
		if (tracker == null)
		{
			return null;
		}

		try
		{
			// 如果传递的对象为空，或者里面的数组为空，则不处理。
			//
			if (tracker.getLocations() == null
					|| tracker.getLocations().size() <= 0)
			{
				return null;
			}

			// These mutate the shared static params, and every view added with them picks up the
			// change.
			fill_wrap_bottom.setMargins(0, 12, 0, 0);
			fill_wrap_left.gravity = Gravity.LEFT;
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);

			// 取出所有链接。
			ArrayList<LocationInfo> locations = tracker.getLocations();
			// 位置标题，深蓝底色
			int hdclr = Color.WHITE;
			int bgclr = COLOR_DEEP_BLUE;
			float size = 17;

			TextView locationTitle = new TextView(context);
			styleTextView(locationTitle, hdclr, bgclr, size, "");
			locationTitle.setGravity(Gravity.CENTER_VERTICAL	| Gravity.CENTER_HORIZONTAL);
			ll.addView(locationTitle);

			for (int i = 0; i < locations.size(); i++)
			{
				try
				{
					// A null entry throws at getTitle. That exception, like any other failure in
					// one entry, is logged as 291 and the entry is skipped.
					LocationInfo location = locations.get(i);
					TextView txtLink = new TextView(context);
					String title = location.getTitle();
					txtLink.setTextSize(14.5f);
					txtLink.setTextColor(Color.BLACK);
					txtLink.setText(title);
					String lat = location.getLat();
					String lon = location.getLon();
					String lcid = location.getLcid();
					sb.delete(0, sb.length());
					sb.append("");
					sb.append(title);
					sb.append("");

					Spanned ss = Html.fromHtml(sb.toString());
					// 地图
					TextView txtMap = new TextView(context);
					String url = location.getUrl();
					txtMap.setText(ss);
					txtMap.setOnClickListener(new MapClickListener(url,
							context, handler, title, lat, lon, lcid));
					// The plain title goes above its map link, and each pair keeps the order of
					// the list.
					ll.addView(txtLink, fill_wrap_bottom);
					ll.addView(txtMap, fill_wrap_left);
				}
				catch (Exception e)
				{
					AdLogger.logErrorCode(e.getMessage(), 291);
				}
			}

			ll.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

			return ll;
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 292);
			return null;
		}
	}

	/**
	 * 取得动作视图。
	 */
	private static View buildActionListView(Context context,
			AdTracker tracker, StringBuilder sb)
	{
		// Needs a non-empty downloads list. Each non-null ContentItem becomes one tappable HTML
		// line built from its title and subtitle, with 5 pixels of vertical padding, and the tap
		// opens its target URL through LinkClickListener.
		if (tracker == null)
		{
			return null;
		}

		try
		{
			if ((tracker.getDownloads() == null))
			{
				return null;
			}

			if (tracker.getDownloads().size() == 0)
			{
				return null;
			}

			// 取出所有广告。
			ArrayList<ContentItem> downloads = tracker.getDownloads();

			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);

			TextView lblAct = new TextView(context);
			styleTextView(lblAct, Color.WHITE, COLOR_DEEP_BLUE, 17, "");
			lblAct.setGravity(Gravity.CENTER_VERTICAL	| Gravity.CENTER_HORIZONTAL);
			ll.addView(lblAct);

			final int MARGIN_TOP_BOTTOM = 5;

			for (int i = 0; i < downloads.size(); i++)
			{
				try
				{
					ContentItem download = downloads.get(i);

					if (download == null)
					{
						continue;
					}
					// Title and subtitle are joined into one HTML string. A null title or subtitle
					// is appended as the text "null".
					sb.delete(0, sb.length());
					sb.append("");
					sb.append(download.getTitle());
					sb.append("");
					sb.append(download.getSubtitle());
					sb.append("");
					sb.append("");

					String text = sb.toString();
					final TextView txtAd = new TextView(context);
					final String url = download.getTargetUrl();
					final String adId = download.getTrackingId();
					txtAd.setText(Html.fromHtml(text));
					txtAd.setPadding(0, MARGIN_TOP_BOTTOM, 0,
							MARGIN_TOP_BOTTOM);
					txtAd.setOnClickListener(new LinkClickListener(url,
							context, adId));
					ll.addView(txtAd, wrap_wrap);
				}
				catch (Exception e)
				{
					AdLogger.logErrorCode(e.getMessage(), 295);
				}

			}

			return ll;
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 296);
		}

		// Reached only when an exception escaped the outer block (code 296).
		return null;
	}

	/**
	 * 构建按钮视图。
	 */
	private static View buildButtonListView(Context context,
			AdTracker tracker, StringBuilder sb)
	{
		// This builder has no tracker null check. A null tracker throws at getWaps, is logged as
		// 300, and the method still returns null.
		try
		{
			// 如果传递的对象为空，或者里面的数组为空，则不处理。
			//
			if (tracker.getWaps() == null
					|| tracker.getWaps().size() <= 0)
			{
				return null;
			}

			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);

			TextView lblBtn = new TextView(context);
			styleTextView(lblBtn, Color.WHITE, COLOR_DEEP_BLUE, 17, "");
			lblBtn.setGravity(Gravity.CENTER_VERTICAL	| Gravity.CENTER_HORIZONTAL);
			ll.addView(lblBtn, fill_wrap_right);

			// 取出所有按钮。
			final int MARGIN_TOP_BOTTOM = 5;
			ArrayList<ConfigItem> btns = tracker.getWaps();
			for (int i = 0; i < btns.size(); i++)
			{
				try
				{
					final ConfigItem btn = btns.get(i);

					if (btn == null)
					{
						continue;
					}

					TextView txtBtn = new TextView(context);
					// Button lines use blue text on the default background rather than a coloured
					// bar.
					txtBtn.setTextColor(Color.BLUE);
					sb.delete(0, sb.length());
					sb.append("");
					sb.append(btn.getTitle());
					sb.append("");

					txtBtn.setText(Html.fromHtml(sb.toString()));
					txtBtn.setPadding(0, MARGIN_TOP_BOTTOM, 0,
							MARGIN_TOP_BOTTOM);

					ll.addView(txtBtn, wrap_wrap);

					final String url = btn.getUrl();

					final String adId = btn.getWapId();

					// The tap opens the button's url and reports its wap id through
					// UrlClickListener.
					txtBtn.setOnClickListener(new UrlClickListener(url,
							context, adId));
				}
				catch (Exception e)
				{
					AdLogger.logErrorCode(e.getMessage(), 299);
				}

			}

			return ll;
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 300);
			return null;
		}
	}

	private static View buildPayloadView(Context context, AdTracker tracker)
	{
		try
		{
			// When the tracker carries search data, a SearchBoxView bound to that data becomes the
			// last section; otherwise no section is added.
			if (tracker.getSearch() == null)
			{
				return null;
			}

			else
			{
				AdData data = tracker.getSearch();
				SearchBoxView sbv = new SearchBoxView(context);
				sbv.bind(data);
				return sbv;
			}
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 301);
		}
		return null;
	}

	private static void styleTextView(TextView tv, int foreColor, int bgColor,
			float textSize, String text)
	{
		// Null views are ignored. Every caller here passes a new TextView and an empty string, so
		// the result is a coloured bar whose height follows textSize.
		if (tv == null)
		{
			return;
		}

		tv.setTextSize(textSize);
		tv.setTextColor(foreColor);
		tv.setBackgroundColor(bgColor);
		tv.setText(text);
	}

}
