package ui;

import android.app.Dialog;

/**
 * The two answers of a confirm dialog.
 */
public interface ConfirmListener {
    void confirm(Dialog dialog);

    void cancel(Dialog dialog);
}
