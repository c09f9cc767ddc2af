// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.memorycache;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class SizedMemoryStore extends LruMemoryCache {
    public SizedMemoryStore(int maxSize) {
        super(maxSize);
    }
}
