package com.ak.torch.videoplayer.util;

import android.graphics.BitmapFactory;

public final class SampleSizeCalculator {

    /**
     * Returns the largest power of two that keeps both decoded sides at or above the requested
     * size, and 1 when the image already fits.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Example: 4000x3000 with request 500x500 gives halves 2000x1500. Steps 1 and 2 pass
            // and 4 fails on height (1500 / 4 < 500), so the result is 4.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize <<= 1;
            }
        }

        return inSampleSize;
    }
}
