package com.ak.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ak.base.TestSupport;
import com.ak.base.context.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest {
    @Before
    public void freshContext() throws Exception {
        TestSupport.freshContext();
    }

    @Test
    public void installStartsTheSystemInstallerThroughTheProviderUri() throws Exception {
        Application app = (Application) AppContext.getContext();
        File apk = new File(app.getFilesDir(), "game.apk");
        assertTrue(apk.createNewFile());
        Uri uri = Uri.parse("content://com.lordara.a.torchadsdkprovider" + apk.getAbsolutePath());

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.android.packageinstaller";
        installer.activityInfo.name = "InstallStart";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, installer);

        assertEquals(0, ApkInstaller.install(new File(app.getFilesDir(), "none.apk"), "com.lordara.a.torchadsdkprovider", false, null, false));
        assertEquals(0, ApkInstaller.install(apk, "", false, null, false));
        assertEquals(1, ApkInstaller.install(apk, "com.lordara.a.torchadsdkprovider", false, null, true));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getData());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertTrue(started.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void launchAppStartsTheLauncherActivityOfAnInstalledPackage() {
        Application app = (Application) AppContext.getContext();
        assertFalse(ApkInstaller.launchApp("com.example.game"));
        assertFalse(ApkInstaller.isPackageInstalled("com.example.game"));

        ComponentName main = TestSupport.installApp("com.example.game", null, null);

        assertTrue(ApkInstaller.isPackageInstalled("com.example.game"));
        assertTrue(ApkInstaller.launchApp("com.example.game"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
