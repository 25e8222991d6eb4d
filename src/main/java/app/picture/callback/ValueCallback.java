/*
 * Generic callback that delivers a single value.
 */
package app.picture.callback;

public interface ValueCallback<T> {

    void onValue(T value);
}
