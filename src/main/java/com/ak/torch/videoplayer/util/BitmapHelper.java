/*
 * Decodes an image file into a bitmap reduced by a power-of-two sample size. A bounds-only pass
 * reads the file's dimensions, SampleSizeCalculator picks the factor, and a second pass decodes
 * the pixels. Invalid arguments and any throwable both give null.
 */
package com.ak.torch.videoplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ak.base.log.AkLog;
import com.ak.base.utils.DisplayUtils;

import java.io.File;

public class BitmapHelper {

    /**
     * Volatile so the double-checked lazy init in getInstance publishes a fully built object.
     */
    private static volatile BitmapHelper instance;

    private BitmapHelper() {
    }

    public static BitmapHelper getInstance() {
        if (null == instance) {
            synchronized (BitmapHelper.class) {
                if (null == instance) {
                    instance = new BitmapHelper();
                }
            }
        }
        return instance;
    }

    public static Bitmap decodeSampledBitmap(File src, int width, int height) {
        try {
            if (null == src || !src.exists() || width <= 0 || height <= 0) {
                AkLog.devDebug("BitmapHelper:illegal arguments, with:" + width + " height:" + height);
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src.getAbsolutePath(), options);
            // The requested size is divided by screen density before sizing, e.g. 1080 px at
            // density 3.0 becomes 360. The (int) cast truncates.
            options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(options, (int) ((double) width / DisplayUtils.getDensity()), (int) ((double) height / DisplayUtils.getDensity()));
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
        return null;
    }
}
