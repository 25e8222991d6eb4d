/*
 * Bottom dialog fragment offering photo, video and cancel choices. `onCreateView` drops the title
 * and makes the background transparent. `onViewCreated` binds the three text views to this click
 * handler. `onStart` stretches the window to screen width, docks it at the bottom and sets its
 * animation. A click reports photo as position 0 and video as 1 to the listener, then dismisses.
 */
package app.picker.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.luck.picture.lib.R;

import app.picture.callback.ItemClickListener;
import com.luck.picture.lib.tools.ScreenUtils;

public class CameraSelectDialog extends DialogFragment implements View.OnClickListener {
	public TextView photoText;
	public TextView videoText;
	public TextView cancelText;

	public ItemClickListener listener;

	public static CameraSelectDialog newInstance() {
		return new CameraSelectDialog();
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Called from `onStart`, when the dialog and its window exist; the null checks cover a
	 * fragment without a dialog. Layout set here overrides the default dialog size.
	 */
	public final void applyWindowLayout() {
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				window.setLayout(ScreenUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.PictureThemeDialogFragmentAnim);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (listener != null) {
			// Cancel matches neither id, so it only dismisses. Clicks also just dismiss when no
			// listener is set.
			if (id == R.id.picture_tv_photo) {
				listener.onItemClick(v, 0);
			}
			if (id == R.id.picture_tv_video) {
				listener.onItemClick(v, 1);
			}
		}
		// Allowing state loss avoids an exception when the click lands after the host saved its
		// state.
		dismissAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (getDialog().getWindow() != null) {
				getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
		}
		// The view is inflated into the dialog's container, so its background stays the
		// transparent window set above.
		return inflater.inflate(R.layout.picture_dialog_camera_selected, container);
	}

	@Override
	public void onStart() {
		super.onStart();
		applyWindowLayout();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		photoText = view.findViewById(R.id.picture_tv_photo);
		videoText = view.findViewById(R.id.picture_tv_video);
		cancelText = view.findViewById(R.id.picture_tv_cancel);
		videoText.setOnClickListener(this);
		photoText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	}

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(this, tag);
		transaction.commitAllowingStateLoss();
	}

}
