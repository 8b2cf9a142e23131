package net.youmi.android;

final class ConfigState {
	
	/**
	 * text starts empty while title starts null.
	 */
	private String text = "";
	private String title;
	private boolean first = false;
	private boolean second = false;
	/*
	 * Kept within 0..3, anything else falls back to 0
	 */
	private int mode = 0;

	final void setText(String text) {
		this.text = text;
	}
	
	final String getText() {
		return text;
	}
	
	final void setTitle(String title) {
		this.title = title;
	}
	
	final String getTitle() {
		return title;
	}
	
	final void setMode(int mode) {
		// Out-of-range values such as -1 or 4 become 0.
		if (mode < 0 || mode > 3) {
			mode = 0;
		}
		
		this.mode = mode;
	}
	
	final int getMode() {
		return mode;
	}
	
	/**
	 * The argument is not read. Once set, the flag stays true, since nothing here clears it.
	 */
	final void markFirst(boolean complete) {
		first = true;
	}
	
	final boolean isFirst() {
		return first;
	}
	
	final void markSecond(boolean complete) {
		second = true;
	}
	
	final boolean isSecond() {
		return second;
	}
	
}
