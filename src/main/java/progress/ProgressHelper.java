/*
 * Shows progress for a dialog: the dialog's context is unwrapped through ContextWrapper layers
 * until an Activity appears, and that activity shows the progress. Progress shows only when that
 * activity is a CoreActivity.
 */
package progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.app.activity.CoreActivity;

/**
 * Progress for a dialog: shown by the activity the dialog sits on.
 */
public class ProgressHelper {
    public static void showProgress(Dialog dialog, int resId, boolean cancelable, boolean cancelOutside) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof CoreActivity) {
            ((CoreActivity) context).showProgress(resId, cancelable, cancelOutside);
        }
    }
}
