package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * The camera of the liveness screen: started with a callback that gets each preview frame.
 */
public interface CameraController {

    void start(Context context, Callback callback);

    void setPreview(SurfaceHolder holder, float maxPreviewSize);

    boolean isRunning();

    Camera.Parameters getParameters();

    void stop();

    interface Callback {
        /** One NV21 preview frame. */
        void onPreviewFrame(byte[] data, int width, int height);

        /** The camera could not be opened or failed. */
        void onCameraError(int code);
    }
}
