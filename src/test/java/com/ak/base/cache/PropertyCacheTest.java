package com.ak.base.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropertyCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void flushedValuesSurviveAReloadUntilCleared() {
        String dir = tmp.getRoot().getAbsolutePath();
        PropertyCache cache = new PropertyCache(dir, "props");
        cache.putLong("last", 1234L);
        cache.putString("name", "ak");
        cache.flush();

        PropertyCache reloaded = new PropertyCache(dir, "props");
        assertEquals(1234L, reloaded.getLong("last"));
        assertEquals("ak", reloaded.getData().optString("name"));

        reloaded.clear();
        assertEquals(0L, new PropertyCache(dir, "props").getLong("last"));
    }
}
