// Stand-in for the one-click login SDK's auth-page theme (the SDK is not served by any registry).
// The builder records each setting by name; the stand-in never draws the auth page.
package com.g.bratanix.cta;

import android.graphics.Typeface;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ELoginThemeConfig {
    private final Map<String, Object[]> settings;

    private ELoginThemeConfig(Map<String, Object[]> settings) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    /** The arguments last given to the builder's setter of that name, or null. */
    public Object[] getSetting(String name) {
        return settings.get(name);
    }

    public String getPrivacyUnCheckedToastText() {
        return (String) value("setPrivacyUnCheckedToastText", 0);
    }

    public String getUnCheckedImgPath() {
        return (String) value("setPrivacyCheckBox", 0);
    }

    public String getCheckedImgPath() {
        return (String) value("setPrivacyCheckBox", 1);
    }

    private Object value(String name, int index) {
        Object[] args = settings.get(name);
        return args == null ? null : args[index];
    }

    public static class Builder {
        private final Map<String, Object[]> settings = new LinkedHashMap<>();

        private Builder set(String name, Object... args) {
            settings.put(name, args);
            return this;
        }

        public Builder setAuthBGImgPath(String path) {
            return set("setAuthBGImgPath", path);
        }

        public Builder setStatusBar(int color, int navigationColor, boolean lightColor) {
            return set("setStatusBar", color, navigationColor, lightColor);
        }

        public Builder setAuthNavLayout(int color, int height, boolean transparent, boolean hidden) {
            return set("setAuthNavLayout", color, height, transparent, hidden);
        }

        public Builder setAuthNavTextView(String text, int color, int size, boolean hidden,
                                          String webTitle, int webColor, int webSize) {
            return set("setAuthNavTextView", text, color, size, hidden, webTitle, webColor, webSize);
        }

        public Builder setAuthNavTextViewTypeface(Typeface typeface, Typeface webTypeface) {
            return set("setAuthNavTextViewTypeface", typeface, webTypeface);
        }

        public Builder setAuthNavReturnImgView(String path, int width, int height, boolean hidden, int offsetX) {
            return set("setAuthNavReturnImgView", path, width, height, hidden, offsetX);
        }

        public Builder setLogoImgView(String path, int width, int height, boolean hidden,
                                      int offsetY, int offsetYB, int offsetX) {
            return set("setLogoImgView", path, width, height, hidden, offsetY, offsetYB, offsetX);
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return set("setNumberView", color, size, offsetY, offsetYB, offsetX);
        }

        public Builder setNumberViewTypeface(Typeface typeface) {
            return set("setNumberViewTypeface", typeface);
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden,
                                     int offsetY, int offsetYB, int offsetX) {
            return set("setSwitchView", text, color, size, hidden, offsetY, offsetYB, offsetX);
        }

        public Builder setSwitchViewTypeface(Typeface typeface) {
            return set("setSwitchViewTypeface", typeface);
        }

        public Builder setLogBtnLayout(String path, int width, int height, int offsetY, int offsetYB, int offsetX) {
            return set("setLogBtnLayout", path, width, height, offsetY, offsetYB, offsetX);
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return set("setLogBtnTextView", text, color, size);
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return set("setSloganView", color, size, offsetY, offsetYB, offsetX);
        }

        public Builder setSloganViewTypeface(Typeface typeface) {
            return set("setSloganViewTypeface", typeface);
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetYB, int offsetX) {
            return set("setPrivacyLayout", width, offsetY, offsetYB, offsetX);
        }

        public Builder setPrivacyCheckBox(String unCheckedPath, String checkedPath, boolean checked,
                                          int width, int height) {
            return set("setPrivacyCheckBox", unCheckedPath, checkedPath, checked, width, height);
        }

        public Builder setPrivacyClauseText(String name1, String url1, String name2, String url2,
                                            String name3, String url3) {
            return set("setPrivacyClauseText", name1, url1, name2, url2, name3, url3);
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            return set("setPrivacyClauseView", baseColor, clauseColor, size);
        }

        public Builder setPrivacyTextView(String before, String and, String separator, String after) {
            return set("setPrivacyTextView", before, and, separator, after);
        }

        public Builder setPrivacyClauseViewTypeface(Typeface baseTypeface, Typeface clauseTypeface) {
            return set("setPrivacyClauseViewTypeface", baseTypeface, clauseTypeface);
        }

        public Builder setPrivacyUnCheckedToastText(String text) {
            return set("setPrivacyUnCheckedToastText", text);
        }

        public ELoginThemeConfig build() {
            return new ELoginThemeConfig(settings);
        }
    }
}
