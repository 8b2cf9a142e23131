/*
 * Stores the parsed pieces of one ad's detail: text fields, an image URL, lists of contact
 * numbers, downloads, locations and wap links, a single search entry and extra contacts, each
 * filled through its setter. reportEvent trims an id, finds the first unreported entry with that
 * id in the list its event type selects, starts a ReportTask thread for it and flags the entry, so
 * repeating the call sends nothing more. Sends run on their own threads and reportEvent does not
 * wait for them.
 */
package net.youmi.android;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds one detail reply's sections. Each entry's flag makes its event go out at most once.
 */
final class AdTracker {

	/**
	 * Sent with every report; 0 until setSlotId is called.
	 */
	private int slotId;

	private String header;

	private String title;

	private String imageUrl;

	private String summary;

	/**
	 * The lists are raw. reportEvent casts entries to ConfigState here, LocationInfo in locations,
	 * ContentItem in downloads and ConfigItem in waps; any other class ends the call through its
	 * catch with code 101.
	 */
	private ArrayList contactWays;

	private ArrayList downloads;

	private ArrayList locations;

	private ArrayList waps;

	private AdData search;

	private ContentInfo extraContacts;

	final void setSlotId(int slotId) {
		this.slotId = slotId;
	}

	final void setHeader(String header) {
		this.header = header;
	}

	/**
	 * Header, title and summary read as "" when unset, but getImageUrl can return null.
	 */
	final String getHeader() {
		if (this.header == null) {
			return "";
		}
		return this.header;
	}

	final void setTitle(final String title) {
		this.title = title;
	}

	final String getTitle() {
		if (this.title == null) {
			return "";
		}
		return this.title;
	}

	final void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	final String getImageUrl() {
		return this.imageUrl;
	}

	final void setSummary(String summary) {
		this.summary = summary;
	}

	final String getSummary() {
		if (this.summary == null) {
			return "";
		}
		return this.summary;
	}

	final void setContactWays(ArrayList contactWays) {
		this.contactWays = contactWays;
	}

	/**
	 * Returns the stored list itself, or null if unset; changing it changes what reportEvent
	 * matches.
	 */
	final ArrayList getContactWays() {
		return contactWays;
	}

	final void setDownloads(ArrayList downloads) {
		this.downloads = downloads;
	}

	final ArrayList getDownloads() {
		return this.downloads;
	}

	final void setLocations(ArrayList locations) {
		this.locations = locations;
	}

	final ArrayList getLocations() {
		return locations;
	}

	final void setWaps(ArrayList waps) {
		this.waps = waps;
	}

	final ArrayList getWaps() {
		return waps;
	}

	final void setSearch(AdData search) {
		this.search = search;
	}

	final AdData getSearch() {
		return search;
	}

	final void setExtraContacts(ContentInfo extraContacts) {
		this.extraContacts = extraContacts;
	}

	final ContentInfo getExtraContacts() {
		return extraContacts;
	}

	/**
	 * eventType picks the list: 0 and 1 contactWays, 2 locations, 3 downloads, 4 waps, 5 the
	 * search. Null, blank or unmatched ids send nothing. Only the first matching unflagged entry is
	 * reported.
	 */
	final void reportEvent(Context context, String adId, int eventType) {
		if (adId == null) {
			return;
		}
		try {
			final String rawId = adId;
			// Only the passed id is trimmed, so " 42 " matches an entry "42", but an entry stored
			// as " 42" never matches.
			adId = adId.trim();
			if (adId.length() == 0) {
				return;
			}
			switch (eventType) {
			case 0:
				if (this.contactWays != null && 0 < this.contactWays.size()) {
					for (int i = 0; i < this.contactWays.size(); i++) {
						ConfigState contactWay = (ConfigState) this.contactWays.get(i);
						if (contactWay != null && contactWay.getNumber().equals(adId)
								&& !contactWay.isDialReported()) {
							this.startReport(context, this.slotId, adId, eventType);
							// Flagged once the thread is started, not when the send succeeds, so a
							// failed send isn't retried by later calls.
							contactWay.markDialReported(true);
							// With duplicate numbers, one call flags only the first; a second
							// identical call reports the next duplicate, and a third sends
							// nothing.
							break;
						}
					}
				}
				break;
			case 1:
				// Uses contactWays with a separate flag, so one number can be reported once as type 0
				// and once as type 1.
				if (this.contactWays != null && 0 < this.contactWays.size()) {
					for (int i = 0; i < this.contactWays.size(); i++) {
						ConfigState contactWay = (ConfigState) this.contactWays.get(i);
						if (contactWay != null && contactWay.getNumber().equals(adId)
								&& !contactWay.isSmsReported()) {
							this.startReport(context, this.slotId, adId, eventType);
							contactWay.markSmsReported(true);
							break;
						}
					}

				}
				break;
			case 2:
				if (this.locations != null && 0 < this.locations.size()) {
					for (int i = 0; i < this.locations.size(); i++) {
						LocationInfo location = (LocationInfo) this.locations.get(i);
						if (location != null && location.getLcid().equals(adId)
								&& !location.isReported()) {
							this.startReport(context, this.slotId, adId, eventType);
							location.markReported(true);
							break;
						}
					}

				}
				break;
			case 3:
				if (this.downloads != null && 0 < this.downloads.size()) {
					for (int i = 0; i < this.downloads.size(); i++) {
						ContentItem download = (ContentItem) this.downloads.get(i);
						if (download != null && download.getTrackingId().equals(adId)
								&& !download.isReported()) {
							this.startReport(context, this.slotId, adId, eventType);
							download.markReported(true);
							break;
						}
					}

				}
				break;
			case 4:
				if (this.waps != null && 0 < this.waps.size()) {
					for (int i = 0; i < this.waps.size(); i++) {
						ConfigItem wap = (ConfigItem) this.waps.get(i);
						if (wap != null && wap.getWapId().equals(adId)
								&& !wap.isReported()) {
							this.startReport(context, this.slotId, adId, eventType);
							wap.markReported(true);
							break;
						}
					}

				}
				break;
			case 5:
				// Type 5 has a single entry, so it reports at most once while this search object
				// stays set.
				if (this.search != null && !this.search.isReported()) {
					if (this.search.getAdId() != null
							&& this.search.getAdId().equals(adId.trim())) {
						// the search report sends the id as it was passed in
						this.startReport(context, this.slotId, rawId, eventType);
						this.search.markReported(true);
					}
				}
				break;
			}
		} catch (Exception ex) {
			AdLogger.logErrorCode(ex.getMessage(), 101);
		}
	}

	/**
	 * Starts one new thread per report. If starting fails, the error is logged with code 103 and
	 * the caller still flags the entry as reported.
	 */
	private static void startReport(Context context, int slotId, String adId,
			int eventType) {
		try {
			new Thread(new ReportTask(context, slotId, adId, eventType)).start();
		} catch (Exception ex) {
			AdLogger.logErrorCode(ex.getMessage(), 103);
		}
	}
}
