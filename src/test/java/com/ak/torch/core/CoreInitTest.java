package com.ak.torch.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.ak.base.TestSupport;
import com.ak.base.cache.FileUtils;
import com.ak.base.context.AppContext;
import com.ak.torch.SdkServerRule;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.module.ModuleLoader;
import com.ak.torch.core.task.update.CloudSwitchCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CoreInitTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(false);

    @Before
    public void newProcess() throws Exception {
        // A new process: no Core made yet, no cloud switches read.
        Field instance = Core.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field switches = CloudSwitchCache.class.getDeclaredField("cachedSwitches");
        switches.setAccessible(true);
        switches.set(null, null);
    }

    @Test
    public void initStartsTheSdkOnceAndFetchesSwitchesAndLoadsTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The device has an id, so the identifier service answers an OAID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A precached ad older than seven days, which the cache load drops.
        final File stale = new File(PathManager.getPrivatePrecacheDir() + "old-ad.dat");
        FileUtils.createFile(stale);
        FileUtils.writeString(stale, "{}");
        stale.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);

        Core.getInstance().init(app);
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

        assertSame(app, AppContext.getContext());
        assertFalse(TorchConfig.getPreferences().getString("device_oaid", "").isEmpty());
        assertTrue(ModuleLoader.loadedTypes.contains(1));
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return CloudSwitchCache.getSwitchInt("notification_time") == 12;
            }
        });
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !sdk.server.received("/core/update").isEmpty() && !sdk.records("startup").isEmpty();
            }
        });
        assertEquals(GlobalConfig.getVersionName(),
                new JSONObject(sdk.server.received("/core/update").get(0)).getString("sdkv"));
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !stale.exists();
            }
        });

        // A second init returns early: nothing is started or sent again.
        Core.getInstance().init(app);
        Thread.sleep(300);
        assertSame(crashHandler, Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(1, sdk.server.received("/core/update").size());
        assertEquals(1, sdk.records("startup").size());
    }
}
