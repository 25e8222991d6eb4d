/*
 * Handles the page's cancel bridge call: closes the manager's captcha dialog, records event 10015
 * and reports failure code 10015 with an empty message to the dialog's callback wrapper.
 */
package com.bratanix;

import com.bratanix.CaptchaDialogManager.PicDialog;
import com.g.bratanix.core.EventTracker;
import com.g.bratanix.jsbridge.JsCallback;
import com.g.bratanix.jsbridge.JsHandler;

final class CancelHandler implements JsHandler {

    public final PicDialog dialog;

    public CancelHandler(final PicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(String data, JsCallback jsCallback) {
        try {
            // The manager's picDialog is nulled once PicCallBackWrapper releases the dialogs, so a
            // cancel that arrives after a result was reported returns here without a second
            // failure.
            if (CaptchaDialogManager.getPicDialog(dialog.getManager()) == null) {
                return;
            }
            CaptchaDialogManager.getPicDialog(dialog.getManager()).dismiss();
            EventTracker.track("10015");
            if (PicDialog.getCallBack(dialog) != null) {
                PicDialog.getCallBack(dialog).notifyFailed(10015, "");
            }
        } catch (Exception e) {
            e.toString();
        }
    }

}
