package com.ak.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ak.base.cache.FileUtils;
import com.ak.base.TestSupport;
import com.ak.base.context.AppContext;
import com.ak.base.digest.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Before
    public void freshContext() throws Exception {
        TestSupport.freshContext();
    }

    @Test
    public void deviceInfoAndFingerprintReadWhatAndroidReports() throws Exception {
        Application app = (Application) AppContext.getContext();
        ShadowBuild.setModel("AK-Phone");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46001");
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        assertEquals("AK-Phone", DeviceInfo.getModel());
        assertEquals("a1b2c3", DeviceInfo.getAndroidId());
        assertEquals(Md5Util.md5("a1b2c3"), DeviceInfo.getAndroidIdHash());
        assertEquals("46001", DeviceInfo.getOperatorCode());
        assertEquals(2, DeviceInfo.getOperatorType());
        assertEquals("860000000000001", DeviceInfo.getDeviceId2());
        long cores = Arrays.stream(new File("/sys/devices/system/cpu").list()).filter(n -> n.matches("cpu[0-9]+")).count();
        assertEquals(cores, DeviceInfo.getCpuCoreCount());

        DeviceFingerprint.ensureFingerprint();
        String fingerprint = DeviceFingerprint.getFingerprint();
        assertTrue(fingerprint, fingerprint.startsWith(DeviceInfo.getUniqueId() + "_"));
        File stored = new File(StoragePaths.getExternalDirPath() + ".sfp/.sfp");
        assertEquals(fingerprint, FileUtils.readString(stored));
        DeviceFingerprint.ensureFingerprint();
        assertEquals(fingerprint, DeviceFingerprint.getFingerprint());
    }
}
