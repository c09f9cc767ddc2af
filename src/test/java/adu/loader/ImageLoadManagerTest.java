package adu.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.image.LoopbackPng;
import adu.decoding.BitmapDecoder;
import adu.downloading.ImageFetcher;
import adu.limitedcache.SizeLimitedDiskStore;
import adu.memorycache.ComparatorMemoryStore;
import adu.memorycache.SizedMemoryStore;
import adu.naming.CustomNameGenerator;
import adu.queue.ProcessingOrder;
import adu.support.KeyComparator;
import adu.util.Utils;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.ImageView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadManagerTest {

    @Test
    public void displayAfterThePluginSetupShowsTheImageAndKeepsItInTheChosenDiskCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The calls of AdModule.initImageLoader on a fresh builder, in short.
        LoaderConfig.Builder builder = new LoaderConfig.Builder(context);
        builder.threadPriority = Thread.NORM_PRIORITY - 2;
        builder.diskCacheFileNameGenerator = new CustomNameGenerator();
        builder.diskCacheSize = 50 * 1024 * 1024;
        builder.tasksProcessingOrder = ProcessingOrder.LIFO;
        builder.taskExecutor = Utils.createExecutor(builder.threadPoolSize, builder.threadPriority,
                builder.tasksProcessingOrder);
        builder.taskExecutorForCachedImages = Utils.createExecutor(builder.threadPoolSize,
                builder.threadPriority, builder.tasksProcessingOrder);
        File reserveDir = new File(Utils.getCacheDirectory(context, false), "uil-images");
        File imagesDir = new File(Utils.getDefaultCacheDirectory(context), "uil-images");
        reserveDir.mkdir();
        imagesDir.mkdir();
        builder.diskCache = new SizeLimitedDiskStore(imagesDir, reserveDir, builder.diskCacheFileNameGenerator,
                builder.diskCacheSize, builder.diskCacheFileCount);
        int memoryClass = ((ActivityManager) context.getSystemService("activity")).getMemoryClass();
        builder.memoryCache = new ComparatorMemoryStore(new SizedMemoryStore(memoryClass * 1048576 / 8),
                new KeyComparator());
        builder.downloader = new ImageFetcher(builder.context);
        builder.decoder = new BitmapDecoder(builder.writeLogs);
        builder.displayOptions = new DisplayOptions.Builder().build();
        ImageLoadManager.getInstance().init(new LoaderConfig(builder, null));

        try (LoopbackPng png = new LoopbackPng()) {
            ImageView view = new ImageView(context);
            ImageLoadManager.getInstance().displayImage(png.url(), view,
                    new DisplayOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
            LoopbackPng.awaitImage(view);

            File cached = ImageLoadManager.getInstance().getDiskCache().get(png.url());
            assertEquals(imagesDir, cached.getParentFile());
            assertTrue(cached.getName().startsWith(new CustomNameGenerator().generate(png.url())));
            assertEquals(png.bytes.length, cached.length());
            assertSame(builder.memoryCache, ImageLoadManager.getInstance().getMemoryCache());
        }
    }
}
