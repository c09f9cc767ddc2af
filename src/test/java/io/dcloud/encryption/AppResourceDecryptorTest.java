package io.dcloud.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.util.BaseInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppResourceDecryptorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void plainFilesPassAsTheyAreAndOnlyAnUndecodedKeyedFileIsCopiedWithTheManifest() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseInfo.sCacheFsAppsPath = tmp.getRoot().getAbsolutePath() + "/apps/";
        File www = new File(BaseInfo.sCacheFsAppsPath + "app1/www");
        www.mkdirs();
        Files.write(new File(www, "manifest.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(www, "index.html").toPath(), "<p>hi</p>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(www, "secret.js").toPath(), new byte[]{1, 2, 3});
        AppResourceDecryptor.loadKeysFromConfig("app1",
                new JSONObject("{\"resources\":{\"secret.js\":{\"algorithm\":\"AES\",\"key\":\"k\"}}}"));
        IApp app = new IApp() {
            public Activity getActivity() { return activity; }
            public String obtainAppId() { return "app1"; }
            public int obtainRunningAppMode() { return 0; }
        };
        File crash = new File(BaseInfo.getCrashLogsPath(activity) + "app1/encry");

        try (InputStream in = AppResourceDecryptor.openResourceStream("file://" + www + "/index.html?v=1#top", app)) {
            assertArrayEquals("<p>hi</p>".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
        assertFalse(crash.exists());

        assertNull(AppResourceDecryptor.openResourceStream(www + "/secret.js", app));
        String[] copied = crash.list();
        Arrays.sort(copied);
        assertEquals("[manifest.json, secret.js]", Arrays.toString(copied));
    }
}
