/*
 * Decodes bitmaps from app resources or file paths in two passes. A bounds-only decode fills the
 * size fields of the options, calculateInSampleSize turns those sizes into a power-of-two sampling
 * factor, and a second decode produces the pixels. processBitmap is the ImageWorker hook, and it
 * treats its argument as a resource id.
 */
package com.ak.base.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ak.base.log.AkLog;

public final class ImageResizer extends ImageWorker {
    public ImageResizer(final Context context) {
        super(context);
    }

    /**
     * Returns 1 at once when either requested side is 0, which is what both callers in this class
     * pass, so they decode at full size. Otherwise, take a 3000x4000 source with 1000x1000
     * requested: the first loop stops at 2, since 2000/2 is not above 1000. Then 12,000,000/2 =
     * 6,000,000 pixels is checked against a cap of 2,000,000, which doubles the factor to 4 and
     * then to 8 (1,500,000 pixels), and 8 is returned.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        if (reqWidth != 0 && reqHeight != 0) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            AkLog.debug("ImageResizer:origin, w= " + width + " h=" + height);
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                int inSampleSize = 1;
                while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                    inSampleSize <<= 1;
                }
                // Keep halving until the pixel count fits within twice the requested area
                long divisor = inSampleSize;
                long totalPixels = (height * width) / divisor;
                long totalReqPixelsCap = (reqWidth * reqHeight) << 1;
                while (totalPixels > totalReqPixelsCap) {
                    totalPixels /= 2;
                    inSampleSize <<= 1;
                }
                return inSampleSize;
            }
        }
        return 1;
    }

    /**
     * Errors are caught as well as exceptions, so an OutOfMemoryError or an unreadable path yields
     * null instead of propagating.
     */
    public static Bitmap decodeSampledBitmapFromFilePath(String path) {
        Bitmap bitmap = null;
        try {
            AkLog.debug("decodeSampledBitmapFromFilePath");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, 0, 0);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Error | Exception e) {
            AkLog.logWithStackTrace(e);
        }
        return bitmap;
    }

    @Override // com.ak.base.image.ImageWorker
    protected final Bitmap processBitmap(Object obj) {
        // The argument must print as an integer resource id; anything else throws
        // NumberFormatException out of this method.
        int parseInt = Integer.parseInt(String.valueOf(obj));
        Log.d("ImageResizer", "processBitmap - " + parseInt);
        Resources resources = this.resources;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, parseInt, options);
        options.inSampleSize = calculateInSampleSize(options, 0, 0);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, parseInt, options);
    }
}
