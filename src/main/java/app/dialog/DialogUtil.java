/*
 * Static helper whose notifyCallback accepts a callback and payload but performs no action.
 */
package app.dialog;

public final class DialogUtil {

	public static void notifyCallback(MessageDialog.Callback callback, String payload) {
	}

}
