package ad.image2;

import android.graphics.Bitmap;

/**
 * Single abstract method, so a lambda or anonymous class can implement it.
 */
public interface BitmapProcessor {
    /**
     * Process the bitmap
     * @param bitmap Bitmap
     * @return bitmap
     */
    Bitmap process(Bitmap bitmap);

}
