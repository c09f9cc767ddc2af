// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.loader;

import com.nostra13.universalimageloader.core.ImageLoader;

/** A loader of its own (own executors and caches), set up with a LoaderConfig. */
public class ImageLoadManager extends ImageLoader {
    private static volatile ImageLoadManager instance;

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoadManager.class) {
                if (instance == null) {
                    instance = new ImageLoadManager();
                }
            }
        }
        return instance;
    }

    public void init(LoaderConfig config) {
        init(config.configuration);
    }
}
