// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package ad.image;

import android.widget.ImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** A loader of its own (own executors and caches), set up with the library's ImageLoaderConfiguration. */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
    private static volatile ImageLoader instance;
    // A load keeps the image in the memory and disk caches that the configuration sets up.
    private static final DisplayImageOptions CACHED = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void load(String url, ImageView view) {
        displayImage(url, view, CACHED);
    }
}
