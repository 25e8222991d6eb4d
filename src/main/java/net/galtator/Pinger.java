/*
 * Pings an address through PingCommand and, when that throws anything but an interruption, falls
 * back to InetAddress.isReachable, so pingSafely returns a result instead of throwing.
 */
package net.galtator;

import java.io.IOException;
import java.net.InetAddress;

public class Pinger {

    /**
     * Ping with custom options but do not throw exception
     */
    public static PingResult pingSafely(InetAddress address, PingOptions options) {

        try {
            return pingOrThrow(address, options);
        } catch (InterruptedException e) {
            PingResult pingResult = new PingResult(address);
            pingResult.reachable = false;
            pingResult.error = "Interrupted";
            return pingResult;
        } catch (Exception e) {
            // Any other failure, including an IOException from the command, falls back to
            // isReachable.
            return ping(address, options);
        }
    }

    public static PingResult pingOrThrow(InetAddress address, PingOptions options) throws IOException, InterruptedException {
        return PingCommand.ping(address, options);
    }

    /**
     * Ping with custom options using InetAddress.isReachable, without throwing
     */
    public static PingResult ping(InetAddress address, PingOptions options) {

        PingResult pingResult = new PingResult(address);

        // A null address gives an unreachable result with no error text and zero time.
        if (address == null) {
            pingResult.reachable = false;
        } else {
            try {

                long beforeTime = System.nanoTime();
                boolean reachable = address.isReachable(null, options.getPacketSize(), options.getTimeout());
                // Nanoseconds divided by 1,000,000 give milliseconds, so 2,500,000 ns becomes 2.5.
                float timeTaken = (System.nanoTime() - beforeTime) / 1000000f;

                pingResult.timeTaken = timeTaken;
                pingResult.reachable = reachable;

                // isReachable returns false without an exception when no reply comes within the
                // timeout, so that case is recorded as a timeout.
                if (!pingResult.reachable) {
                    pingResult.error = "Timed Out";
                }

            } catch (IOException e) {
                pingResult.reachable = false;
                pingResult.error = "IOException: " + e.getMessage();
            }
        }

        return pingResult;
    }

}
