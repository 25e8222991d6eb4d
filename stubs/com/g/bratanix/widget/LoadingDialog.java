// Stand-in for the one-click login SDK's loading dialog (the SDK is not served by any registry).
package com.g.bratanix.widget;

import android.app.ProgressDialog;
import android.content.Context;

@SuppressWarnings("deprecation")
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setIndeterminate(true);
    }
}
