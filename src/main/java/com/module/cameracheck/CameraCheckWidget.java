package com.module.cameracheck;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.activity.BaseWidget;
import com.module.scan.R;

import java.io.IOException;

/**
 * Camera check of one place from the hidden-camera check list: shows the place's name (the
 * screen's text parameter) over the back camera's preview, through which the user looks at that
 * place. The check list asks for the camera permission before it opens this screen.
 */
public class CameraCheckWidget extends BaseWidget implements SurfaceHolder.Callback {
    public Camera camera;

    public CameraCheckWidget(Context context) {
        super(context);
    }

    public CameraCheckWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraCheckWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_camera_check);
        setText(R.id.tv_name, getParamStr());
        SurfaceView preview = findViewById(R.id.sv_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // The app is portrait and the back camera's picture is landscape.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // No camera, or another app holds it: the preview stays black.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
