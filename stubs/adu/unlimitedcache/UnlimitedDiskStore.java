// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.unlimitedcache;

import adu.diskcache.DiskStore;
import adu.naming.NameGenerator;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import java.io.File;

public class UnlimitedDiskStore extends UnlimitedDiskCache implements DiskStore {
    public UnlimitedDiskStore(File cacheDir, File reserveCacheDir, NameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
