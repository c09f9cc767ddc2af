package ad.image;

import com.nostra13.universalimageloader.core.assist.FailReason;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks for the stages of an image load.
 */
public interface ImageLoadListener {
	/**
	 * Is called when image loading was started
	 */
	void onLoadingStarted(String imageUri, View view);

	/**
	 * Is called when image loading failed
	 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/**
	 * Is called when image is loaded, with the loaded bitmap
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/**
	 * Is called when image loading was cancelled
	 */
	void onLoadingCancelled(String imageUri, View view);
}
