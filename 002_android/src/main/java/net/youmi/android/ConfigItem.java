package net.youmi.android;

final class ConfigItem extends AdDataBase {

	private String label;

	private String value;

	private String extra;

	final void setLabel(String label) {
		this.label = label;
	}

	final String getLabel() {
		return this.label;
	}

	final void setValue(String value) {
		this.value = value;
	}

	final String getValue() {
		return this.value;
	}

	final void setExtra(String extra) {
		this.extra = extra;
	}

	final String getExtra() {
		return this.extra;
	}

}
