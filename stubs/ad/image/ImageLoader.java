// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package ad.image;

import android.widget.ImageView;

/** A loader of its own (own executors and caches), set up with an ImageConfigBuilder's configuration. */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
    private static volatile ImageLoader instance;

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
        displayImage(url, view);
    }
}
