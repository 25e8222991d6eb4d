// Stand-in for the mobile carrier's one-click login SDK's log switch, under the name the glue code
// uses (the carrier SDK is not served by any registry).
package com.cmic.sso.sdk.utils;

public final class f_2 {
    /** Whether the carrier SDK logs. */
    public static boolean a;

    private f_2() {
    }
}
