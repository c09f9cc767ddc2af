// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.limitedcache;

import adu.diskcache.DiskStore;
import adu.naming.NameGenerator;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import java.io.File;
import java.io.IOException;

public class SizeLimitedDiskStore extends LruDiskCache implements DiskStore {
    public SizeLimitedDiskStore(File cacheDir, File reserveCacheDir, NameGenerator fileNameGenerator,
                                long cacheMaxSize, int cacheMaxFileCount) throws IOException {
        super(cacheDir, reserveCacheDir, fileNameGenerator, cacheMaxSize, cacheMaxFileCount);
    }
}
