/*
 * Opens an Android camera by id. A non-negative id is opened as given if it exists. A negative id
 * selects the first back-facing camera, or camera 0 when none faces back. Null comes back when the
 * device reports no cameras or an explicit id is out of range.
 */
package com.alibaba.security.cloud.build;

import android.hardware.Camera;

/**
 * Camera 操作辅助类
 */
public final class CameraHelper {
    public static final String TAG = "com.alibaba.security.cloud.build.lb";

    /**
     * 根据 小于0 或 指定值开启对应的相机
     * @param cameraId 相机ID
     * @return 打开的相机
     */
    public static Camera openCamera(int cameraId) {
        // 能支持几个相机
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            return null;
        }

        // A negative id hands the choice to the loop below; for example, -1 on a device with
        // cameras [front, back] scans to id 1 and opens it.
        boolean explicitRequest = cameraId >= 0;

        if (!explicitRequest) {
            // 查找第一个后置相机，找不到时 cameraId 等于相机数量
            for (cameraId = 0; cameraId < numCameras; cameraId++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break;
                }
            }
        }

        Camera camera = null;
        // A scan that finds no back camera leaves cameraId equal to numCameras, so this test also
        // catches that case; with two front cameras the id ends at 2 and the else branch opens
        // camera 0.
        if (cameraId < numCameras) {
            String message = "Opening camera #" + cameraId;
            camera = Camera.open(cameraId);
        } else {
            if (explicitRequest) {
                String message = "Requested camera does not exist: " + cameraId;
                camera = null;
            } else {
                camera = Camera.open(0);
            }
        }

        return camera;
    }
}
