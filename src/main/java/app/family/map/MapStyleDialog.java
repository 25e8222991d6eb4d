/*
 * A dialog for choosing between the normal and satellite map styles. The constructor inflates the
 * layout and makes the window full width with wrapped height. It also wires both option rows to
 * one shared listener. setMapStyle marks the current choice when the dialog is prepared. Tapping a
 * row marks it, notifies the listener if one is set, then closes the dialog.
 */
package app.family.map;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.dialog.BaseDialog;
import listener.ClickListener;
import com.module.auth.R;

public class MapStyleDialog extends BaseDialog {

    public interface MapStyleListener {
        void onNormalSelected();
        void onSatelliteSelected();
    }

    /**
     * May be null; the click handler checks it before each callback, so the dialog still works
     * without a listener.
     */
    public MapStyleListener presenter;

    public MapStyleDialog(Context context, MapStyleListener presenter) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_select_map_style);
        this.presenter = presenter;

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width and height changes take effect only once the edited params are written back to
        // the window.
        window.setAttributes(lp);

        findViewById(R.id.ll_normal).setOnClickListener(clickListener);
        findViewById(R.id.ll_satellite).setOnClickListener(clickListener);
    }

    public void setMapStyle(int mapType) {
        // 1 selects the satellite style, anything else the normal one
        if (mapType == 1) {
            selectSatellite();
        } else {
            selectNormal();
        }
    }

    /**
     * A selected option shows a selected label and a visible marker icon. INVISIBLE, unlike GONE,
     * keeps the other icon's space, so the rows do not shift when the choice changes.
     */
    public final void selectNormal() {
        findViewById(R.id.tv_normal).setSelected(true);
        findViewById(R.id.tv_satellite).setSelected(false);
        findViewById(R.id.iv_normal).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_satellite).setVisibility(View.INVISIBLE);
    }

    public final void selectSatellite() {
        findViewById(R.id.tv_normal).setSelected(false);
        findViewById(R.id.tv_satellite).setSelected(true);
        findViewById(R.id.iv_normal).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_satellite).setVisibility(View.VISIBLE);
    }

    public ClickListener clickListener = new ClickListener(){
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.ll_normal) {
                selectNormal();
                if (null != presenter) {
                    presenter.onNormalSelected();
                }
                // The listener is notified before the dismiss, so it runs while the dialog is
                // still showing.
                dismiss();

            } else if (v.getId() == R.id.ll_satellite) {
                selectSatellite();
                if (null != presenter) {
                    presenter.onSatelliteSelected();
                }
                dismiss();
            }
        }
    };
}
