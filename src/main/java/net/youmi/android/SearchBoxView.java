/*
 * Search box ad view. bind takes an AdData, stores its id and URL prefix, and builds a row of
 * icon, text input and search button; SearchClickListener and FillDefaultTextListener read these
 * back through package fields. The public one-argument addView does nothing, so bind attaches its
 * row through super. decodeString is the same hex-and-key decoder as StringDecoder's.
 */
package net.youmi.android;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

final class SearchBoxView extends TableLayout {

	String adId;

	String urlPrefix;

	EditText input;

	private ImageView searchIcon;

	private Button searchButton;

	AdData adData;

	public SearchBoxView(Context context) {
		super(context);
	}

	/**
	 * Does nothing for null data or a null URL prefix, keeping any earlier contents; otherwise it
	 * clears the view and rebuilds it. An exception while building returns silently, possibly
	 * before the row is attached.
	 */
	final void bind(AdData adData) {
		if (adData == null) {
			return;
		}

		if (adData.getUrlPrefix() == null) {
			return;
		}

		// The listeners read adData, adId and urlPrefix when clicked, so they always see what the
		// latest bind stored.
		this.adData = adData;

		super.removeAllViews();
		try {
			// 准备数据
			this.adId = adData.getAdId();
			this.urlPrefix = adData.getUrlPrefix();

			RelativeLayout layout = new RelativeLayout(super.getContext());

			this.input = new EditText(super.getContext());
			this.input.setMaxLines(1);
			if (adData.getHint() != null) {
				this.input.setHint(adData.getHint());
			}
			adData.getDefaultText();
			this.input.setOnClickListener(new FillDefaultTextListener(this));

			this.searchIcon = new ImageView(super.getContext());
			// Ids 1 and 2 let the input's RIGHT_OF and LEFT_OF rules point at the icon and the
			// button.
			searchIcon.setId(1);

			this.searchButton = new Button(super.getContext());
			this.searchButton
					.setBackgroundResource(android.R.drawable.ic_menu_search);
			this.searchButton.setId(2);
			this.searchButton.setOnClickListener(new SearchClickListener(this));

			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Places the input between the icon and the button, with a 5-pixel left margin.
			inputParams.addRule(RelativeLayout.LEFT_OF, searchButton.getId());
			inputParams.addRule(RelativeLayout.RIGHT_OF, this.searchIcon.getId());
			inputParams.setMargins(5 /* left */, 0 /* top */, 0 /* right */,
					0 /* bottom */);

			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			layout.addView(this.searchIcon, iconParams);
			layout.addView(input, inputParams);
			layout.addView(searchButton, buttonParams);

			super.addView(layout);
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * Blocks outside calls to addView(View); only this overload is overridden here.
	 */
	@Override
	public final void addView(View child) {
		// 如此设置，可以禁止调用本View上的addView方法
		// Ignore this method
	}

	/**
	 * Derives a key from seed and XORs each two-hex-digit value of encoded with successive key
	 * characters, wrapping around the key. An exception ends decoding early and returns the
	 * partial result.
	 */
	static String decodeString(String encoded, String seed) {
		StringBuffer result = new StringBuffer();
		StringBuffer temp = new StringBuffer();

		try {
			String key = StringCodec.transform(seed);
			key = StringCodec.transform(key.substring(12))
					+ StringCodec.transform(key.substring(0, 20));

			int keyIndex = 0;
			int keyLength = key.length();
			int encodedLength = encoded.length();
			int i = 0;
			while (i < encodedLength) {
				temp.delete(0, temp.length());
				temp.append(encoded.charAt(i));
				temp.append(encoded.charAt(i + 1));

				int decoded = ((char) (Integer.valueOf(temp.toString(), 16)
						.intValue() ^ key.charAt(keyIndex)));

				result.append(((char) decoded));
				keyIndex = (keyIndex + 1) % keyLength;
				i += 2;
			}
		} catch (Exception e) {
		}

		return result.toString();
	}
}
