/*
 * Pings the IPv4 loopback with default options and expects the result to keep the same
 * InetAddress, report it reachable and carry no error, all within 15 seconds.
 */
package net.galtator;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.InetAddress;

public class PingerTest {

    @Test(timeout = 15000)
    public void loopbackAnswers() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");

        PingResult result = Pinger.pingSafely(loopback, new PingOptions());

        assertSame(loopback, result.address);
        assertTrue(result.reachable);
        assertNull(result.error);
    }
}
