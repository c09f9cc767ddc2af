package com.ak.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ak.base.cache.FileUtils;
import com.ak.base.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Before
    public void freshContext() throws Exception {
        TestSupport.freshContext();
    }

    @Test
    public void fingerprintIsMadeOnceAndKeptOnStorage() throws Exception {
        DeviceFingerprint.ensureFingerprint();
        String fingerprint = DeviceFingerprint.getFingerprint();
        assertTrue(fingerprint, fingerprint.startsWith(DeviceInfo.getUniqueId() + "_"));
        File stored = new File(StoragePaths.getExternalDirPath() + ".sfp/.sfp");
        assertEquals(fingerprint, FileUtils.readString(stored));
        DeviceFingerprint.ensureFingerprint();
        assertEquals(fingerprint, DeviceFingerprint.getFingerprint());
    }
}
