// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package ad.image.config;

import ad.cache.DiskCacheNamer;
import ad.queue.TaskOrder;
import android.content.Context;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageConfigBuilder extends ImageLoaderConfiguration.Builder {
    public ImageConfigBuilder(Context context) {
        super(context);
    }

    public void setThreadCount(int count) {
        threadPoolSize(count);
    }

    /** Keeps one size of each image in the memory cache. */
    public void limitMemoryCache() {
        denyCacheImageMultipleSizesInMemory();
    }

    public void setDiskCacheNamer(DiskCacheNamer namer) {
        diskCacheFileNameGenerator(namer);
    }

    public void setDiskCacheSize(int bytes) {
        diskCacheSize(bytes);
    }

    public void setTaskOrder(TaskOrder order) {
        tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
    }

    public void enableLogging() {
        writeDebugLogs();
    }
}
