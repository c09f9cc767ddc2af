package com.ak.torch.base.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.ak.base.TestSupport;
import com.ak.base.context.AppContext;
import com.ak.torch.base.config.PlatformFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModuleLoaderTest {

    @Test
    public void listsThePlatformOfEachLoadedModule() throws Exception {
        TestSupport.freshContext();
        AppContext.init(RuntimeEnvironment.getApplication());
        ModuleLoader.loadedTypes.clear();
        ModuleLoader.loadModules();

        // own ad API, GDT ad API, GDT SDK, OPPO SDK, CSJ SDK, in the registry's order
        assertEquals(Arrays.asList(1, 2, 6, 4, 9), ModuleLoader.loadedTypes);
        assertTrue(ModuleLoader.isType1Loaded() && ModuleLoader.isType4Loaded());
        assertTrue(ModuleLoader.isTtLoaded() && ModuleLoader.isOppoLoaded());
        // OPPO's platform is offered on OPPO phones only
        assertEquals(Arrays.asList(1, 2, 6, 9), PlatformFilter.getPlatformsByType(6));
    }
}
