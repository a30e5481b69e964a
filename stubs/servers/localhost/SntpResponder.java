package localhost;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for an NTP server (test-side helper, not part of the app): a minimal SNTP responder on a loopback
 * address, port 123, that answers each client request from its own clock, which runs {@code skewMillis} ahead
 * of this machine's, and holds each request {@code holdMillis} between receiving and answering it. The reply
 * echoes the request's transmit timestamp as originate and sets receive and transmit.
 */
public final class SntpResponder implements Closeable, Runnable {
	private static final double EPOCH_OFFSET = 2208988800.0;
	private final DatagramSocket socket;
	private final long skewMillis;
	private final long holdMillis;

	public SntpResponder(InetAddress address, long skewMillis, long holdMillis) throws Exception {
		this.skewMillis = skewMillis;
		this.holdMillis = holdMillis;
		socket = new DatagramSocket(new InetSocketAddress(address, 123));
		Thread thread = new Thread(this, "SNTP responder");
		thread.setDaemon(true);
		thread.start();
	}

	private double now() {
		return (System.currentTimeMillis() + skewMillis) / 1000.0 + EPOCH_OFFSET;
	}

	@Override
	public void run() {
		byte[] buf = new byte[48];
		while (!socket.isClosed()) {
			try {
				DatagramPacket request = new DatagramPacket(buf, buf.length);
				socket.receive(request);
				double received = now();
				if (request.getLength() < 48 || (buf[0] & 0x7) != 3) continue;
				Thread.sleep(holdMillis);
				byte[] reply = new byte[48];
				reply[0] = (byte) ((buf[0] & 0x38) | 4); // leap 0, the client's version, mode 4 (server)
				reply[1] = 1; // stratum 1: own reference clock
				reply[2] = buf[2];
				reply[3] = (byte) -20;
				System.arraycopy("LOCL".getBytes("US-ASCII"), 0, reply, 12, 4);
				System.arraycopy(buf, 40, reply, 24, 8);
				put(reply, 16, received);
				put(reply, 32, received);
				put(reply, 40, now());
				socket.send(new DatagramPacket(reply, 48, request.getSocketAddress()));
			} catch (Exception e) {
				// closed or a bad datagram: the loop condition decides
			}
		}
	}

	private static void put(byte[] data, int offset, double seconds) {
		long whole = (long) seconds;
		long bits = whole << 32 | (long) ((seconds - whole) * 4294967296.0);
		for (int i = 0; i < 8; i++) data[offset + i] = (byte) (bits >>> (56 - 8 * i));
	}

	@Override
	public void close() {
		socket.close();
	}
}
