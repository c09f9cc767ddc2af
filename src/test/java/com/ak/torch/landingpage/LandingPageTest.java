package com.ak.torch.landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ak.base.TestSupport;
import com.ak.torch.base.bean.AdRequestInfo;
import com.ak.torch.core.Core;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.plak.bean.PlakAdBean;
import sdk.server.SdkServer;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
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
    }

    /** The page event codes the server received, in order. */
    private List<Integer> events() {
        List<Integer> events = new ArrayList<>();
        for (String body : server.received("/log/upload")) {
            try {
                JSONObject json = new JSONObject(body);
                if ("event".equals(json.optString("kind"))) {
                    events.add(json.optInt("event"));
                }
            } catch (Exception ignored) {
                // not a record
            }
        }
        return events;
    }

    private void untilEvent(final int event) throws InterruptedException {
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return events().contains(event);
            }
        });
    }

    @Test
    public void landingPageLoadsGoesBackAndClosesWithItsEvents() throws Exception {
        String first = server.url() + "/res/page.html";
        JSONObject json = new JSONObject("{\"key\":\"land-1\",\"id\":\"land-1\",\"title\":\"Shop\",\"desc\":\"d\",\"rank\":0,"
                + "\"open_type\":0,\"click\":{\"url\":\"" + first + "\"}}");
        BeanFileCache.saveToFile(new PlakAdBean(new AdRequestInfo("plak-app", "native-1", "1001", "req-land",
                System.currentTimeMillis(), 1, 0, 4, new JSONArray()), json));
        // The intent that a click on a landing-page ad starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorchActivity.class)
                .putExtra("type", 1).putExtra("key", "land-1").putExtra("url", first);
        ActivityController<TorchActivity> page = Robolectric.buildActivity(TorchActivity.class, intent).setup();
        LandingPageView view = (LandingPageView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        WebView web = view.webView;
        ShadowWebView shadow = shadowOf(web);
        assertEquals(first, shadow.getLastLoadedUrl());
        untilEvent(92);

        // The page finishing is its first show (93) and a finished page (130).
        shadow.getWebViewClient().onPageStarted(web, first, null);
        shadow.getWebViewClient().onPageFinished(web, first);
        untilEvent(93);
        untilEvent(130);

        // A reused page shows the new intent's URL.
        String second = server.url() + "/res/second.html";
        page.newIntent(new Intent(intent).putExtra("url", second));
        assertEquals(second, shadow.getLastLoadedUrl());

        // Back goes through the page history first, then closes the page.
        shadow.setCanGoBack(true);
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.get().isFinishing());
        shadow.setCanGoBack(false);
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        untilEvent(134);
        assertTrue(events().contains(132));
    }
}
