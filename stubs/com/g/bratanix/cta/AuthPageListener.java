// Stand-in for the one-click login SDK's auth-page listener (the SDK is not served by any registry).
// The stand-in never shows the auth page, so nothing is ever reported to it.
package com.g.bratanix.cta;

public interface AuthPageListener {
}
