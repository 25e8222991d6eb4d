package callback;

/**
 * Decides what happens with an address a web page or dialog opens.
 */
public interface UrlCallback {
    /**
     * True when the address was handled here.
     */
    boolean handleUrl(String url);

    void onResult(String result);

    /**
     * True when the click was handled here and the default navigation is skipped.
     */
    boolean intercept(Object tag);

    /**
     * Ties the callback to the dialog showing the page; null unties it.
     */
    void bind(Object dialog);
}
