package com.ak.torch.landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ak.torch.SdkServerRule;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(true);

    @Test
    public void landingPageLoadsGoesBackAndClosesWithItsEvents() throws Exception {
        String first = sdk.server.url() + "/res/page.html";
        String json = "{\"key\":\"land-1\",\"id\":\"land-1\",\"title\":\"Shop\",\"desc\":\"d\",\"rank\":0,"
                + "\"open_type\":0,\"click\":{\"url\":\"" + first + "\"}}";
        SdkServerRule.plakAd("native-1", "1001", 4, json);
        // The intent that a click on a landing-page ad starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorchActivity.class)
                .putExtra("type", 1).putExtra("key", "land-1").putExtra("url", first);
        ActivityController<TorchActivity> page = Robolectric.buildActivity(TorchActivity.class, intent).setup();
        LandingPageView view = (LandingPageView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        WebView web = view.webView;
        ShadowWebView shadow = shadowOf(web);
        assertEquals(first, shadow.getLastLoadedUrl());
        sdk.untilEvent(92);

        // The page finishing is its first show (93) and a finished page (130).
        shadow.getWebViewClient().onPageStarted(web, first, null);
        shadow.getWebViewClient().onPageFinished(web, first);
        sdk.untilEvent(93);
        sdk.untilEvent(130);

        // A reused page shows the new intent's URL.
        String second = sdk.server.url() + "/res/second.html";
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
        sdk.untilEvent(134);
        sdk.untilEvent(132);
    }
}
