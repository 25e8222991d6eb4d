// Stand-in for the one-click login SDK's pre-login results (the SDK is not served by any registry).
// No carrier pre-login ever succeeds here, so the store stays empty.
package com.g.bratanix.cta;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PreLoginData {
    private PreLoginData() {
    }

    public static final class PreLoginStore {
        private static final PreLoginStore INSTANCE = new PreLoginStore();
        private final Map<String, String> infos = new ConcurrentHashMap<>();

        public static PreLoginStore getInstance() {
            return INSTANCE;
        }

        public boolean hasPreLogin(String loginId) {
            return loginId != null && infos.containsKey(loginId);
        }

        public String getPreLoginInfo(String loginId) {
            return loginId == null ? null : infos.get(loginId);
        }
    }
}
