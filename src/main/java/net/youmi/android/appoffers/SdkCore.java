package net.youmi.android.appoffers;

/**
 * The core module, started before credentials, storage or ciphers are used. The classes of these
 * folders keep no core state that needs setting up first, so starting it does no work.
 */
class SdkCore {

	static void init() {
	}
}
