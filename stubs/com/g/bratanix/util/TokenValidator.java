// Stand-in for the one-click login SDK's cached-token check (the SDK is not served by any registry).
// The stand-in can't check the carrier's signature on a cached token, so no cached token is accepted.
package com.g.bratanix.util;

public final class TokenValidator {
    private TokenValidator() {
    }

    public static boolean validate(String token, String secret, String key, String iv, String nonce, String time) {
        return false;
    }
}
