// Stands in for the liveness SDK's native face detector (the library behind ALBiometricsJni): a
// plain frame reader that measures each NV21 frame's own luma plane. Bright pixels (luma >= 128)
// are the face, its box gives position, turn and tilt; dark spots in the box's eye and mouth
// areas are open eyes and an open mouth.
package com.alibaba.security.biometrics.jni;

public class ALBiometricsJni {

    /** Version of this detector. */
    public static final String VERSION = "3.0.0";

    /** Indexes of the values that detect returns. */
    public static final int FACES = 0;
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;
    public static final int BRIGHTNESS = 5;
    public static final int LEFT_EYE = 6;
    public static final int RIGHT_EYE = 7;
    public static final int MOUTH = 8;
    public static final int YAW = 9;
    public static final int PITCH = 10;

    /**
     * The detector's version tag for a biz code: the version, then the biz code when there is one.
     */
    public static String getVersionTag(String bizCode) {
        if (bizCode == null || bizCode.length() == 0) {
            return VERSION;
        }
        return VERSION + "_" + bizCode;
    }

    /**
     * Reads one NV21 frame. Returns {faces, left, top, right, bottom (0..1 of the frame),
     * face brightness (0..255), left eye, right eye (1 open, 0 closed, -1 no face),
     * mouth opening (0..1), yaw (-1 left .. 1 right), pitch (-1 down .. 1 up)}.
     */
    public static float[] detect(byte[] nv21, int width, int height) {
        float[] out = new float[11];
        out[LEFT_EYE] = -1;
        out[RIGHT_EYE] = -1;
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return out;
        }
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        long sum = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                if (luma >= 128) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    sum += luma;
                    count++;
                }
            }
        }
        // a face takes at least 2% of the frame
        if (count * 50 < width * height) {
            return out;
        }
        int boxW = right - left + 1;
        int boxH = bottom - top + 1;
        out[FACES] = 1;
        out[LEFT] = left / (float) width;
        out[TOP] = top / (float) height;
        out[RIGHT] = (right + 1) / (float) width;
        out[BOTTOM] = (bottom + 1) / (float) height;
        out[BRIGHTNESS] = sum / (float) count;
        // eyes: the upper band of the box, left and right half
        out[LEFT_EYE] = darkShare(nv21, width, left, top + boxH / 5, left + boxW / 2, top + boxH * 9 / 20) > 0.02f ? 1 : 0;
        out[RIGHT_EYE] = darkShare(nv21, width, left + boxW / 2, top + boxH / 5, right + 1, top + boxH * 9 / 20) > 0.02f ? 1 : 0;
        // mouth: the lower middle of the box
        out[MOUTH] = Math.min(1f, 5 * darkShare(nv21, width, left + boxW / 4, top + boxH * 13 / 20, left + boxW * 3 / 4, top + boxH * 9 / 10));
        float centerX = (out[LEFT] + out[RIGHT]) / 2;
        float centerY = (out[TOP] + out[BOTTOM]) / 2;
        out[YAW] = (centerX - 0.5f) * 2;
        out[PITCH] = (0.5f - centerY) * 2;
        return out;
    }

    /** Share of dark pixels (luma < 64) in the area [x0, x1) x [y0, y1). */
    private static float darkShare(byte[] nv21, int width, int x0, int y0, int x1, int y1) {
        int dark = 0;
        int all = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                all++;
                if ((nv21[y * width + x] & 0xFF) < 64) {
                    dark++;
                }
            }
        }
        return all == 0 ? 0 : dark / (float) all;
    }
}
