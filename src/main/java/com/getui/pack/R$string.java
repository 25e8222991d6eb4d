package com.getui.pack;

/**
 * Holds the resource id for the app_name string; the private constructor prevents instances.
 */
public final class R$string {
    private R$string() {
    }

    public static final int app_name = 2131755047;
}
