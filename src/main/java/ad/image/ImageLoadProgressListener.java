package ad.image;

import android.view.View;

/**
 * Listener of image loading progress.
 */
public interface ImageLoadProgressListener {
	/**
	 * Is called when image loading progress changed
	 */
	void onLoadingProgress(String imageUri, View view, int current, int total);
}
