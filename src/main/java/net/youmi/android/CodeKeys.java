package net.youmi.android;

/**
 * Encoded names and decode seeds. The values are hidden and left blank.
 */
final class CodeKeys {

	static String icon24Name = "";
	static String icon24Key = "";
	static String icon38Name = "";
	static String icon38Key = "";
	static String icon48Name = "";
	static String icon48Key = "";
	static String icon64Name = "";
	static String icon64Key = "";

	static String keySite = "";

	static String keyChannel = "";

	static String keyCached = "";
}
