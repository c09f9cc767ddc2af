// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.downloading;

import android.content.Context;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ImageFetcher extends BaseImageDownloader {
    public ImageFetcher(Context context) {
        super(context);
    }
}
