// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package ad.cache;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class DiskCacheNamer extends Md5FileNameGenerator {
}
