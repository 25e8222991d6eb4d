// Stand-in for the one-click login SDK's event reporting (the SDK is not served by any registry):
// nothing is reported.
package com.g.bratanix.core;

public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String event) {
    }
}
