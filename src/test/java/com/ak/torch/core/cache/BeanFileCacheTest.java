package com.ak.torch.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ak.base.TestSupport;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.nati.NativeAdLoader;
import sdk.server.SdkServer;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BeanFileCacheTest {
    private SdkServer server;

    @Before
    public void start() throws Exception {
        TestSupport.freshContext();
        server = new SdkServer(new File("stubs/sdk/server/sdk-data.json"));
        Core.setConfigHost(server.url());
        Core.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
        GlobalConfig.configHost = "";
    }

    @Test
    public void aLoadedAdIsSavedUnderItsKeyAndLoadedBackFromTheFile() throws Exception {
        final List<TorchNativeAd>[] ads = new List[1];
        NativeAdLoader loader = new NativeAdLoader(new TorchAdSpace("native-1"), new TorchAdLoaderListener<List<TorchNativeAd>>() {
            @Override
            public void onAdLoadSuccess(List<TorchNativeAd> loaded) {
                ads[0] = loaded;
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
            }
        });
        loader.setAdCount(1);
        loader.loadAds();
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ads[0] != null;
            }
        });
        AbstractAdBean bean = ads[0].get(0).getINativeAdapter().getAdBean();
        String key = bean.getData().getKey();
        assertTrue(new File(PathManager.getAdBeanDir() + key).isFile());

        // A new process: nothing in memory, the bean comes back from its file.
        Field memory = BeanFileCache.class.getDeclaredField("memoryCache");
        memory.setAccessible(true);
        ((Map<?, ?>) memory.get(null)).clear();
        AbstractAdBean loaded = BeanFileCache.load(key);
        assertNotSame(bean, loaded);
        assertEquals(key, loaded.getData().getKey());
        assertEquals("Own API native ad", loaded.getInfo().getTitle());
    }
}
