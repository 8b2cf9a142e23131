package net.youmi.android.appoffers;

import java.util.List;

/**
 * Result of the points task: the server's result code and the list it sent
 */
class LoadResult {

	private final int code;

	private final List data;

	LoadResult(int code, List data) {
		this.code = code;
		this.data = data;
	}

	int getCode() {
		return code;
	}

	List getData() {
		return data;
	}
}
