// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.loader;

import android.content.Context;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import java.util.concurrent.Executor;

/** The caller fills the builder's fields and their defaults; the library gets what it built. */
public final class LoaderConfig {
    final ImageLoaderConfiguration configuration;

    public LoaderConfig(Builder builder, Object unused) {
        ImageLoaderConfiguration.Builder b = new ImageLoaderConfiguration.Builder(builder.context)
                .taskExecutor(builder.taskExecutor)
                .taskExecutorForCachedImages(builder.taskExecutorForCachedImages)
                .memoryCache(builder.memoryCache)
                .diskCache(builder.diskCache)
                .imageDownloader(builder.downloader)
                .imageDecoder(builder.decoder)
                .defaultDisplayImageOptions(builder.displayOptions);
        if (builder.writeLogs) {
            b.writeDebugLogs();
        }
        configuration = b.build();
    }

    public static class Builder {
        public Context context;
        public Executor taskExecutor;
        public Executor taskExecutorForCachedImages;
        public boolean customExecutor;
        public boolean customExecutorForCachedImages;
        public int threadPoolSize = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE;
        public int threadPriority = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY;
        public QueueProcessingType tasksProcessingOrder = QueueProcessingType.FIFO;
        public boolean denyCacheImageMultipleSizesInMemory;
        public MemoryCache memoryCache;
        public int memoryCacheSize;
        public DiskCache diskCache;
        public FileNameGenerator diskCacheFileNameGenerator;
        public long diskCacheSize;
        public int diskCacheFileCount;
        public ImageDownloader downloader;
        public ImageDecoder decoder;
        public DisplayImageOptions displayOptions;
        public boolean writeLogs;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
