package com.alibaba.security.biometrics.service.model.detector;

import com.alibaba.security.biometrics.service.build.FaceDetectInfo;

/**
 * One camera frame (NV21) with what the detector found in it.
 */
public class ABFaceFrame {

    public final byte[] data;
    public final int width;
    public final int height;
    public final int faces;
    public final FaceDetectInfo detectInfo;

    public ABFaceFrame(byte[] data, int width, int height, int faces, FaceDetectInfo detectInfo) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.faces = faces;
        this.detectInfo = detectInfo;
    }

    public FaceDetectInfo getDetectInfo() {
        return detectInfo;
    }

    public int facesDetected() {
        return faces;
    }
}
