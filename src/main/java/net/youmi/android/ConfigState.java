/*
 * Mutable holder for a phone number, an SMS body, a mode and two report flags. Nothing resets the
 * flags, so once set to true they stay true. For example, setMode(2) stores 2, while setMode(4)
 * stores 0.
 */
package net.youmi.android;

final class ConfigState {
	
	/**
	 * number starts empty while smsBody starts null.
	 */
	private String number = "";
	private String smsBody;
	private boolean dialReported = false;
	private boolean smsReported = false;
	/*
	 * Kept within 0..3, anything else falls back to 0
	 */
	private int mode = 0;

	final void setNumber(String number) {
		this.number = number;
	}
	
	final String getNumber() {
		return number;
	}
	
	final void setSmsBody(String smsBody) {
		this.smsBody = smsBody;
	}
	
	final String getSmsBody() {
		return smsBody;
	}
	
	final void setMode(int mode) {
		if (mode < 0 || mode > 3) {
			mode = 0;
		}
		
		this.mode = mode;
	}
	
	final int getMode() {
		return mode;
	}
	
	final void markDialReported(boolean complete) {
		dialReported = true;
	}
	
	final boolean isDialReported() {
		return dialReported;
	}
	
	final void markSmsReported(boolean complete) {
		smsReported = true;
	}
	
	final boolean isSmsReported() {
		return smsReported;
	}
	
}
