/*
 * Converts dp to pixels and shows Base64-encoded images in an ImageView, using the shared
 * AppContext's display metrics.
 */
package com.ak.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ak.base.context.AppContext;

public final class ImageUtils {
    /**
     * The float result is truncated toward zero, so 10dp at density 2.75 gives 27.5 and returns
     * 27.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Returns null when the text is not valid Base64 (the thrown exception is caught) or when the
     * bytes are not a decodable image.
     */
    private static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bitmap = null;
        try {
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Does nothing for empty text or a null view; otherwise a failed decode passes null to
     * setImageBitmap.
     */
    public static void setBase64Image(String base64, ImageView view) {
        if (!TextUtils.isEmpty(base64) && view != null) {
            view.setImageBitmap(decodeBase64Bitmap(base64));
        }
    }
}
