/*
 * Runs NtpClient.query against a local SntpResponder bound to a random loopback address that is
 * set as the NTP server. It checks the offset and delay the client reports, and that an address
 * with no responder gives an error.
 */
package app.face.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.timestarter.TimeStarterApp;
import localhost.SntpResponder;

@RunWith(RobolectricTestRunner.class)
public class NtpClientTest {
	/** A loopback address of its own, so that port 123 is free whatever else runs. */
	public static String freeLoopback() {
		Random r = new Random();
		// The second octet is 1 to 254 and the last is 2 to 254, so no address of the form
		// 127.0.x.x is ever chosen.
		return "127." + (1 + r.nextInt(254)) + '.' + r.nextInt(256) + '.' + (2 + r.nextInt(253));
	}

	@Test
	public void offsetAndDelayLeaveOutTheServersOwnTime() throws Exception {
		String host = freeLoopback();
		TimeStarterApp.settings.setNtpServer(host);
		// The checks below expect an offset near 4000 ms and a delay under 100 ms, so the 300
		// given here must not show up in the delay.
		try (SntpResponder responder = new SntpResponder(InetAddress.getByName(host), 4000, 300)) {
			NtpResult result = NtpClient.query();
			assertNull(result.errorMessage);
			assertEquals(4000, result.offset, 100);
			assertTrue(result.delay + " ms", result.delay >= 0 && result.delay < 100);
		}
	}

	@Test
	public void lostReplyEndsInAnError() {
		TimeStarterApp.settings.setNtpServer(freeLoopback());
		assertNotNull(NtpClient.query().errorMessage);
	}
}
