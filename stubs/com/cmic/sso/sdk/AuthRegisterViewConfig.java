// Stand-in for the mobile carrier's one-click login SDK's custom auth-page view entry (the carrier SDK
// is not served by any registry): holds the app's view. The stand-in never shows the auth page.
package com.cmic.sso.sdk;

import android.view.View;

public class AuthRegisterViewConfig {
    private final View view;

    public AuthRegisterViewConfig(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
