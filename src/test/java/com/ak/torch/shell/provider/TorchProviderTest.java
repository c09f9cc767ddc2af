package com.ak.torch.shell.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ak.base.TestSupport;
import com.ak.base.context.AppContext;
import com.ak.base.utils.StoragePaths;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.config.PathManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TorchProviderTest {
    @Before
    public void fresh() throws Exception {
        TestSupport.freshContext();
    }

    @Test
    public void servesAnApkOfTheSdkFolderAndRefusesOtherFiles() throws Exception {
        byte[] apk = "demo apk bytes".getBytes(StandardCharsets.UTF_8);
        File inside = new File(PathManager.getApkDir(), "demo.apk");
        inside.getParentFile().mkdirs();
        Files.write(inside.toPath(), apk);
        File outside = new File(StoragePaths.getFilesDirPath(), "secret.txt");
        Files.write(outside.toPath(), apk);
        // A path that starts in the APK folder and leaves it.
        File escaping = new File(PathManager.getApkDir() + "../../secret.txt");

        ContentResolver resolver = AppContext.getContext().getContentResolver();
        ParcelFileDescriptor served = resolver.openFileDescriptor(uriOf(inside), "r");
        FileInputStream in = new FileInputStream(served.getFileDescriptor());
        assertArrayEquals(apk, in.readAllBytes());
        in.close();
        served.close();

        assertNull(resolver.openFileDescriptor(uriOf(outside), "r"));
        assertNull(resolver.openFileDescriptor(uriOf(escaping), "r"));
    }

    private static Uri uriOf(File file) {
        return Uri.parse("content://" + GlobalConfig.getProviderAuthority() + file.getAbsolutePath());
    }
}
