/*
 * Forwards each CameraController call to the delegate field when it is set. start and setPreview
 * catch and print any throwable; stop, isRunning and getParameters let exceptions through. With no
 * delegate, the calls do nothing and the queries return false and null.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

public class CameraDelegate implements CameraController {
    /**
     * Public and mutable, so it can be swapped or cleared at any time; each method checks it for
     * null at call time.
     */
    public CameraController delegate ;
    @Override
    public void start(Context context, CameraController.Callback callback) {
        try {
            if(delegate != null){
                delegate.start(context, callback);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public void setPreview(SurfaceHolder holder, float maxPreviewSize) {
        try {
            if(delegate != null){
                delegate.setPreview(holder, maxPreviewSize);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public boolean isRunning() {
        return delegate != null ? (delegate.isRunning()):(false);
    }

    @Override
    public Camera.Parameters getParameters() {
        return delegate != null ? (delegate.getParameters()):(null);
    }

    @Override
    public void stop() {
        if(delegate != null){
            delegate.stop();
        }
    }
}
