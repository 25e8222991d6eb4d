/*
 * Argument-free callback signalling that an operation has finished.
 */
package app.picture.callback;

public interface CompletionCallback {

    void onComplete();
}
