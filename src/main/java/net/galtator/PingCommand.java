package net.galtator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings once with the system ping program. Throws IOException when the program cannot be run, so
 * Pinger.pingSafely can fall back to InetAddress.isReachable.
 */
public final class PingCommand {
    private static final Pattern TIME = Pattern.compile("time[=<]\\s*([0-9.]+)\\s*ms");

    private PingCommand() {
    }

    public static PingResult ping(InetAddress address, PingOptions options) throws IOException, InterruptedException {
        PingResult pingResult = new PingResult(address);
        // ping -W takes whole seconds; the options hold at least 1000 ms.
        int timeoutSeconds = Math.max(1, options.getTimeout() / 1000);
        Process process = new ProcessBuilder("ping", "-c", "1",
                "-W", String.valueOf(timeoutSeconds),
                "-s", String.valueOf(options.getPacketSize()),
                address.getHostAddress()).start();
        try {
            String output = readAll(process.getInputStream());
            String errors = readAll(process.getErrorStream());
            int exit = process.waitFor();
            pingResult.fullString = output;
            for (String line : output.split("\n")) {
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    pingResult.result = line.trim();
                    pingResult.timeTaken = Float.parseFloat(m.group(1));
                    break;
                }
            }
            // Exit code 0: a reply came; 1: no reply in time; anything else: ping itself failed.
            pingResult.reachable = exit == 0;
            if (exit == 1) {
                pingResult.error = "Timed Out";
            } else if (exit != 0) {
                pingResult.error = errors.trim().isEmpty() ? "Error: ping exit code " + exit : errors.trim();
            }
            return pingResult;
        } finally {
            process.destroy();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }
}
