package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * The front camera (or the first one when there is no front camera) through android.hardware.Camera;
 * each preview frame goes to the callback.
 */
@SuppressWarnings("deprecation")
public class FrontCameraController implements CameraController, Camera.PreviewCallback {

    /** Error code when no camera can be opened. */
    public static final int ERROR_CAMERA_OPEN = 1003;

    public Camera camera;
    public Callback callback;
    public int previewWidth;
    public int previewHeight;

    @Override
    public void start(Context context, Callback callback) {
        this.callback = callback;
        try {
            int count = Camera.getNumberOfCameras();
            if (count <= 0) {
                callback.onCameraError(ERROR_CAMERA_OPEN);
                return;
            }
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            readPreviewSize();
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Throwable e) {
            BiometricsLog.logError("FrontCameraController", e);
            stop();
            callback.onCameraError(ERROR_CAMERA_OPEN);
        }
    }

    /**
     * Picks the largest preview size no wider than maxPreviewSize and shows the preview on the
     * holder.
     */
    @Override
    public void setPreview(SurfaceHolder holder, float maxPreviewSize) {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            Camera.Size best = null;
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    if (size.width <= maxPreviewSize && (best == null || size.width > best.width)) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                camera.setParameters(parameters);
            }
            readPreviewSize();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Throwable e) {
            BiometricsLog.logError("FrontCameraController", e);
        }
    }

    @Override
    public boolean isRunning() {
        return camera != null;
    }

    @Override
    public Camera.Parameters getParameters() {
        return camera != null ? camera.getParameters() : null;
    }

    @Override
    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (callback != null && data != null) {
            callback.onPreviewFrame(data, previewWidth, previewHeight);
        }
    }

    private void readPreviewSize() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
    }
}
