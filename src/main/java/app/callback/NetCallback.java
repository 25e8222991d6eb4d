package app.callback;

/**
 * Told once when the network comes back, after registering with RuntimeData.registerNetCallback.
 */
public interface NetCallback {
    void netCallback();
}
