// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.support;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import java.util.Comparator;

/** Treats memory-cache keys of the same image URI at different sizes as equal. */
public class KeyComparator implements Comparator<String> {
    private final Comparator<String> fuzzy = MemoryCacheUtils.createFuzzyKeyComparator();

    @Override
    public int compare(String key1, String key2) {
        return fuzzy.compare(key1, key2);
    }
}
