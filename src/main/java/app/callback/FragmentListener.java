package app.callback;

/**
 * Told by a message tab when its unread count changes; type names the tab ("normal", "system",
 * "coupon").
 */
public interface FragmentListener {
    void onUnreadCountChanged(String type, int count);
}
