package com.ak.torch.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ak.base.TestSupport;
import com.ak.base.context.AppContext;
import com.ak.torch.base.bean.LoadResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkJumpUtilTest {
    private Application app;

    @Before
    public void install() throws Exception {
        TestSupport.freshContext();
        app = (Application) AppContext.getContext();
        // An installed app that opens demoapp:// links.
        TestSupport.installApp("com.example.shop", "2.1", "demoapp");
    }

    @Test
    public void deepLinkOpensTheAppOrReportsWhyNot() throws Exception {
        LoadResult opened = LinkJumpUtil.buildDeepLinkResult("demoapp://item?id=7", "com.example.shop");
        assertEquals(LoadResult.LoadStatus.SUCCESS, opened.status);
        assertEquals(10, opened.code);
        JSONObject message = new JSONObject(opened.message);
        assertEquals("demoapp://item?id=7", message.getString("deepLink"));
        assertEquals("com.example.shop_2.1", message.getString("msg"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("demoapp://item?id=7"), started.getData());
        assertEquals("com.example.shop", started.getPackage());

        // The link in another package than the one named: only others could open it.
        LoadResult otherApp = LinkJumpUtil.buildDeepLinkResult("demoapp://item?id=7", "com.example.other");
        assertEquals(LoadResult.LoadStatus.FAILURE, otherApp.status);
        assertEquals(21, otherApp.code);

        LoadResult noApp = LinkJumpUtil.buildDeepLinkResult("nolink://x", "");
        assertEquals(22, noApp.code);
        assertEquals("no_app", new JSONObject(noApp.message).getString("msg"));
        assertEquals(20, LinkJumpUtil.buildDeepLinkResult("", "com.example.shop").code);
    }

    @Test
    public void browserAndDialerAreStartedWithTheirTargets() {
        assertTrue(LinkJumpUtil.openInBrowser("http://127.0.0.1/landing.html"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/landing.html"), browser.getData());

        assertTrue(LinkJumpUtil.dial("10086"));
        Intent dialer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals(Uri.parse("tel:10086"), dialer.getData());
        assertTrue((dialer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
