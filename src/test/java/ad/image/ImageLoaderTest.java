package ad.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.cache.DiskCacheNamer;
import ad.image.config.ImageConfigBuilder;
import ad.queue.TaskOrder;
import adu.util.Utils;
import android.content.Context;
import android.widget.ImageView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void loadAfterTheSdkSetupShowsTheImageAndKeepsItInTheDiskCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The calls of AdSdk.initImageLoader (debug on).
        ImageConfigBuilder builder = new ImageConfigBuilder(context);
        builder.setThreadCount(3);
        builder.limitMemoryCache();
        builder.setDiskCacheNamer(new DiskCacheNamer());
        builder.setDiskCacheSize(50 * 1024 * 1024);
        builder.setTaskOrder(TaskOrder.LIFO);
        builder.enableLogging();
        ImageLoader.getInstance().init(builder.build());

        try (LoopbackPng png = new LoopbackPng()) {
            ImageView view = new ImageView(context);
            ImageLoader.getInstance().load(png.url(), view);
            LoopbackPng.awaitImage(view);

            File cached = ImageLoader.getInstance().getDiskCache().get(png.url());
            assertEquals(new File(Utils.getDefaultCacheDirectory(context), "uil-images"), cached.getParentFile());
            assertTrue(cached.getName().startsWith(new DiskCacheNamer().generate(png.url())));
            assertEquals(png.bytes.length, cached.length());
        }
    }
}
