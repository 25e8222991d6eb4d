/*
 * Outcome of one ping to an address: whether it was reachable, an error text, time taken in
 * milliseconds and raw output fields, all printed by toString.
 */
package net.galtator;

import java.net.InetAddress;

public class PingResult {

    public final InetAddress address;
    public boolean reachable;
    /**
     * Null means no error; the ping code sets it on timeout, interruption or IO failure.
     */
    public String error = null;

    public float timeTaken;
    public String fullString;
    public String result;

    public PingResult(InetAddress address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "PingResult{" +
                "ia=" + address +
                ", isReachable=" + reachable +
                ", error='" + error + '\'' +
                ", timeTaken=" + timeTaken +
                ", fullString='" + fullString + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
