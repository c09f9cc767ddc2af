package com.ak.torch.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ak.torch.SdkServerRule;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.ad.TorchNativeAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BeanFileCacheTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(true);

    @Test
    public void aLoadedAdIsSavedUnderItsKeyAndLoadedBackFromTheFile() throws Exception {
        SdkServerRule.Loaded<List<TorchNativeAd>> ads = SdkServerRule.loadNative("native-1", 1);
        ads.await();
        AbstractAdBean bean = ads.ads.get(0).getINativeAdapter().getAdBean();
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
