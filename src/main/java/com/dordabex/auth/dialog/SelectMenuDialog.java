/*
 * Shows a bottom-anchored, full-width menu of shortcuts and routes each tapped entry to a screen
 * opened through ApiFacade's protocol info. The constructor inflates the layout, sizes the window
 * and registers this dialog as the click listener of all six buttons. onClick then picks the
 * target by view id and dismisses the dialog afterwards.
 */
package com.dordabex.auth.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.model.BaseRuntimeData;
import com.module.auth.R;

import app.api.ApiFacade;
import app.dialog.BaseDialog;

public class SelectMenuDialog extends BaseDialog implements View.OnClickListener {

    public SelectMenuDialog(Context context) {
        // Defaults to the bottom dialog style, which the two-argument constructor applies.
        this(context, R.style.bottom_dialog);
    }

    public SelectMenuDialog(Context context, int theme) {
        super(context, theme);
        // The content must be set before the window is sized and before the findViewById calls,
        // which would otherwise find none of the buttons.
        setContentView(R.layout.dialog_select_menu);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams win_params = win.getAttributes();
        win_params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(win_params);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_add_address).setOnClickListener(this);
        findViewById(R.id.tv_sos).setOnClickListener(this);
        findViewById(R.id.tv_open_vip).setOnClickListener(this);
        findViewById(R.id.tv_invitation_member).setOnClickListener(this);
        findViewById(R.id.tv_query_trail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button skips every action but still reaches dismiss below.
        if(v.getId() != R.id.iv_close) {
            if(v.getId() == R.id.tv_add_address) {
                ApiFacade.getProtocolInfo().openSettingLocationRemind(true, null);
            } else if(v.getId() == R.id.tv_sos) {
                ApiFacade.getProtocolInfo().openEmergencyCalling();
            } else if(v.getId() == R.id.tv_open_vip) {
                ApiFacade.getProtocolInfo().openUrl("url://m/products/vip",true);
            } else if(v.getId() == R.id.tv_invitation_member) {
                ApiFacade.getProtocolInfo().openInviteFamilyMember();
            } else if(v.getId() == R.id.tv_query_trail) {
                ApiFacade.getProtocolInfo().openHistoryTrackList(BaseRuntimeData.getInstance().getUser());
            }
        }
        // This runs for every click, so any menu action also closes the menu.
        dismiss();
    }
}
