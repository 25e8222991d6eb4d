/*
 * Lets subclasses take a photo or pick an image through an ImagePickerPresenter: takePicture sets
 * the result callback and crop class, then shows a bottom popup menu or a list dialog whose
 * choices call takePhoto, pickImage or notifyCancel. On Android 6.0 and later the camera choice
 * first requests the CAMERA runtime permission and only onRequestPermissionsResult starts the
 * camera, while album picking needs no request.
 */
package com.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import app.presenter2.BasePresenter;
import app.presenter2.ImagePickerPresenter;

import com.app.core.R;
import com.app.model.net.RequestDataCallback;

import app.iview.ActivityHost;

/**
 * 拍照和选择图片
 */
public abstract class CameraActivity extends SimpleCoreActivity implements ActivityHost {
    private String[] perms = {Manifest.permission.CAMERA};
    public final int CAMERA_STYLE_MENU = 0;
    public final int CAMERA_STYLE_DIALOG = 1;
    private final int PERMS_REQUEST_CODE = 200;
    private ImagePickerPresenter cameraPresenter = null;

    @Override
    public BasePresenter getPresenter() {
        if (null == cameraPresenter) {
            // Created here without being registered via setActivityResult, unlike in
            // initPresenter.
            cameraPresenter = new ImagePickerPresenter(this, this);
        }
        return cameraPresenter;
    }

    //权限申请完成
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMS_REQUEST_CODE) {
            // Only the first result is checked because perms holds just the camera permission; a
            // denial shows a toast and does not notify the callback.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPresenter.takePhoto();
            } else {
                showToast(R.string.no_permissions);
            }
        }
    }

    private void initPresenter() {
        // Registration as the activity result listener only happens when this method creates the
        // presenter; if getPresenter created it first, it is not registered here.
        if (null == cameraPresenter) {
            cameraPresenter = new ImagePickerPresenter(
                    this, this);
            setActivityResult(cameraPresenter);
        }
    }

    /**
     * 设置裁剪比例
     */
    public void takePicture(float ratio, RequestDataCallback<String> r, Class<?> cropClass, int cameraStyle) {

        initPresenter();
        cameraPresenter.setCallback(r, cropClass);

        // A ratio of 0 keeps whatever crop ratio the presenter already has.
        if (ratio != 0) {
            cameraPresenter.setRatio(ratio);
        }
        // A style other than CAMERA_STYLE_MENU or CAMERA_STYLE_DIALOG sets the callback but shows
        // nothing.
        if (cameraStyle == CAMERA_STYLE_DIALOG) {
            showTakePictureDialog();
        } else if (cameraStyle == CAMERA_STYLE_MENU) {
            showTakePictureMenu();
        }
    }


    public void takePicture(RequestDataCallback<String> r, Class<?> cropClass, int cameraStyle) {

        initPresenter();
        cameraPresenter.setCallback(r, cropClass);

        if (cameraStyle == CAMERA_STYLE_DIALOG) {
            showTakePictureDialog();
        } else if (cameraStyle == CAMERA_STYLE_MENU) {
            showTakePictureMenu();
        }
    }


    /**
     * 相对于父窗口
     */
    public void showTakePictureMenu() {
        // Anchors the popup to the first child of the content view; the popup is sized to the
        // whole display and sits at the bottom centre.
        final View parent = ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0);

        View view = View.inflate(this, R.layout.camera_pop_menu, null);
        Button btnCamera = view.findViewById(R.id.btn_camera_pop_camera);
        Button btnAlbum = view.findViewById(R.id.btn_camera_pop_album);
        Button btnCancel = view.findViewById(R.id.btn_camera_pop_cancel);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(view, width, height);
        popWindow.setAnimationStyle(R.style.animation_camera_pop_menu); // 设置动画
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v == btnCamera) {
                    // SDK 23 and above need a runtime grant, so the photo is taken from
                    // onRequestPermissionsResult instead of here.
                    if (Build.VERSION.SDK_INT > 22) {
                        requestPermissions(perms, PERMS_REQUEST_CODE);
                    } else {
                        cameraPresenter.takePhoto();
                    }
                } else if (v == btnAlbum) {
                    cameraPresenter.pickImage();
                } else if (v == btnCancel) {
                    cameraPresenter.notifyCancel();
                }
                // Every button, including Cancel, closes the popup after its action.
                popWindow.dismiss();
            }
        };
        btnCamera.setOnClickListener(clickListener);
        btnAlbum.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);
        // A translucent black background fills the screen behind the buttons.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 显示选择拍照弹框
     */
    public void showTakePictureDialog() {
        String[] arrString = getResources().getStringArray(R.array.array_takepic);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setItems(arrString, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Item positions must match the order of R.array.array_takepic: 0 camera, 1 album,
                // 2 cancel.
                switch (item) {
                    case 0:
                        if (Build.VERSION.SDK_INT > 22) {
                            requestPermissions(perms, PERMS_REQUEST_CODE);
                        } else {
                            cameraPresenter.takePhoto();
                        }
                        break;
                    case 1:
                        cameraPresenter.pickImage();
                        break;
                    case 2:
                        cameraPresenter.notifyCancel();
                        dialog.cancel();
                        break;
                }
            }
        });

        // Not cancelable, so the back key cannot close it without a choice, and notifyCancel is
        // only reached through item 2.
        builder.setCancelable(false).show();
    }

    public void selectAlbum(RequestDataCallback<String> r, Class<?> cropClass) {
        // Unlike takePicture this does not call initPresenter, so the presenter must already exist
        // from getPresenter or an earlier takePicture.
        cameraPresenter.setCallback(r, cropClass);

        cameraPresenter.pickImage();
    }

    //拍照
    public void camera(RequestDataCallback<String> r, Class<?> cropClass) {
        // Same precondition as selectAlbum: cameraPresenter must already have been created.
        cameraPresenter.setCallback(r, cropClass);

        if (Build.VERSION.SDK_INT > 22) {
            requestPermissions(perms, PERMS_REQUEST_CODE);
        } else {
            cameraPresenter.takePhoto();
        }
    }

}
