// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.memorycache;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import java.util.Comparator;

public class ComparatorMemoryStore extends FuzzyKeyMemoryCache {
    public ComparatorMemoryStore(MemoryCache cache, Comparator<String> keyComparator) {
        super(cache, keyComparator);
    }
}
