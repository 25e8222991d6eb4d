// Stand-in for the Unicom one-click login SDK's entry point (not served by any registry).
package com.unicom.xiaowo.account.shield;

public final class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private boolean logEnable;

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }
}
