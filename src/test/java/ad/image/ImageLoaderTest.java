package ad.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.cache.DiskCacheNamer;
import adu.util.Utils;
import android.widget.ImageView;
import com.lordara.a.AdSdkTestBase;
import java.io.File;
import org.junit.Test;

public class ImageLoaderTest extends AdSdkTestBase {

    @Test
    public void loadAfterTheSdkInitShowsTheImageAndKeepsItInTheDiskCache() throws Exception {
        // The loader outlives a test; AdSdk's init sets up a new one.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        init("demo-app");

        try (LoopbackPng png = new LoopbackPng()) {
            ImageView view = new ImageView(activity);
            ImageLoader.getInstance().load(png.url(), view);
            LoopbackPng.awaitImage(view);

            File cached = ImageLoader.getInstance().getDiskCache().get(png.url());
            assertEquals(new File(Utils.getDefaultCacheDirectory(activity), "uil-images"), cached.getParentFile());
            assertTrue(cached.getName().startsWith(new DiskCacheNamer().generate(png.url())));
            assertEquals(png.bytes.length, cached.length());
        }
    }
}
