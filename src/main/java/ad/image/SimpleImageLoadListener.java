/*
 * Gives every ImageLoadListener callback an empty body, so a caller can subclass it and override
 * only the load stages it needs; nothing is stored or forwarded.
 */
package ad.image;

import com.nostra13.universalimageloader.core.assist.FailReason;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Empty implementation of {@link ImageLoadListener}.
 */
public class SimpleImageLoadListener implements ImageLoadListener {
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Empty implementation
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Empty implementation
	}

	/**
	 * The loaded bitmap is received and dropped; no reference to it is kept here.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Empty implementation
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// Empty implementation
	}
}
