package net.youmi.android.onlineconfig.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * One SNTP (RFC 4330) request in client mode.
 */
public class SntpClient {
	/**
	 * Seconds from 1900 (NTP era) to 1970 (Unix epoch).
	 */
	private static final long NTP_OFFSET = 2208988800L;

	/**
	 * Returns the server's time in ms since 1970, corrected by half the round trip. Throws when no
	 * answer comes within timeout ms.
	 */
	public static long requestTime(String host, int port, int timeout) throws IOException {
		DatagramSocket socket = new DatagramSocket();
		try {
			socket.setSoTimeout(timeout);
			byte[] buffer = new byte[48];
			// LI 0, version 3, mode 3 (client)
			buffer[0] = 0x1B;
			long requestTime = System.currentTimeMillis();
			writeTime(buffer, 40, requestTime);
			InetAddress address = InetAddress.getByName(host);
			socket.send(new DatagramPacket(buffer, buffer.length, address, port));
			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			long responseTime = System.currentTimeMillis();
			long originateTime = readTime(buffer, 24);
			long receiveTime = readTime(buffer, 32);
			long transmitTime = readTime(buffer, 40);
			long offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
			return responseTime + offset;
		} finally {
			socket.close();
		}
	}

	private static long readTime(byte[] buffer, int at) {
		long seconds = 0;
		long fraction = 0;
		for (int i = 0; i < 4; i++) {
			seconds = (seconds << 8) | (buffer[at + i] & 0xFF);
			fraction = (fraction << 8) | (buffer[at + 4 + i] & 0xFF);
		}
		return (seconds - NTP_OFFSET) * 1000 + fraction * 1000 / 0x100000000L;
	}

	private static void writeTime(byte[] buffer, int at, long millis) {
		long seconds = millis / 1000 + NTP_OFFSET;
		long fraction = (millis % 1000) * 0x100000000L / 1000;
		for (int i = 0; i < 4; i++) {
			buffer[at + i] = (byte) (seconds >> (24 - 8 * i));
			buffer[at + 4 + i] = (byte) (fraction >> (24 - 8 * i));
		}
	}
}
