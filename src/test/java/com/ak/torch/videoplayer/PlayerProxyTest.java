package com.ak.torch.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import ad.image.LoopbackPng;

import com.ak.base.TestSupport;
import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.controller.BaseVideoView;
import com.ak.torch.videoplayer.model.PlayerViewsHolder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayerProxyTest {
    private static final String URL = "http://127.0.0.1/ad.mp4";

    private Activity activity;
    private AdCacheEntry ad;
    private String coverUrl = "";
    /** What reached the ad, the host's callbacks and the host's bridge objects, in order. */
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(8000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = (AdCacheEntry) Proxy.newProxyInstance(AdCacheEntry.class.getClassLoader(), new Class<?>[]{AdCacheEntry.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        switch (method.getName()) {
                            case "getKey":
                                return "ad-1";
                            case "getVideoUrl":
                                return URL;
                            case "getContent":
                                return new JSONObject().put("video", URL).put("contentimg", coverUrl);
                            case "onVideoChanged":
                                log.add("ad:" + args[args.length - 3]);
                                return null;
                            default:
                                return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                        }
                    }
                });
    }

    private BridgeObject bridge(final String name) {
        return new BridgeObject() {
            @Override
            public Object invoke(int code, Object... params) {
                log.add(name + ":" + code + (code == PlayerConstants.EVENT_CLICK ? ":" + params[0] : ""));
                return null;
            }
        };
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bridgeCodesDriveTheAdPlayer() {
        PlayerProxy proxy = new PlayerProxy(activity, ad, true, 3);
        BaseVideoView view = (BaseVideoView) proxy.invoke(77001);
        activity.setContentView(view);
        proxy.invoke(77011, bridge("events"));
        proxy.invoke(77014, bridge("click"));
        proxy.invoke(77015, bridge("skip"));
        proxy.invoke(77018, TestSupport.recorder(OnVideoCallback.class, log));

        proxy.invoke(77004, true);
        play(1000);
        assertEquals(1, proxy.invoke(77002));
        assertEquals(true, proxy.invoke(77017));
        proxy.invoke(77016, false);
        assertEquals(false, proxy.invoke(77017));
        proxy.invoke(77006);
        play(100);
        assertEquals(2, proxy.invoke(77002));
        proxy.invoke(77005, true);
        play(100);
        assertEquals(1, proxy.invoke(77002));

        PlayerViewsHolder views = view.getViewsHolder();
        views.getVideoSurface().performClick();
        views.getSkipButton().performClick();
        ColorDrawable skin = new ColorDrawable(0xff00ff00);
        proxy.invoke(77013, 1, skin);
        assertSame(skin, views.getSkipButton().getBackground());

        proxy.invoke(77007);
        play(100);
        assertEquals(3, proxy.invoke(77002));
        assertEquals(java.util.Arrays.asList("ad:81", "events:" + PlayerConstants.EVENT_PLAYED, "onVideoPlayed",
                "ad:82", "events:" + PlayerConstants.EVENT_PAUSED, "onVideoPaused",
                "ad:83", "events:" + PlayerConstants.EVENT_CONTINUED, "onVideoContinue",
                "click:" + PlayerConstants.EVENT_CLICK + ":ad-1", "skip:" + PlayerConstants.EVENT_SKIP,
                "ad:84", "events:" + PlayerConstants.EVENT_STOPPED, "onVideoStopped"), log);

        proxy.invoke(77010);
        assertNull(proxy.invoke(77001));
    }

    @Test
    public void fullScreenPlayerEntersAndLeavesFullScreen() {
        PlayerProxy proxy = new PlayerProxy(activity, ad, true, 3);
        BaseVideoView view = (BaseVideoView) proxy.invoke(77001);
        activity.setContentView(view);
        proxy.invoke(77004, true);
        play(500);

        view.getViewsHolder().getFullScreenButton().performClick();
        play(10);
        assertEquals(true, proxy.invoke(77012));
        assertTrue(view.getViewsHolder().getFullScreenButton().isSelected());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertNotSame(view, view.getAdVideoPlayer().getParent());
        assertEquals(1, proxy.invoke(77002));

        view.getViewsHolder().getContainer().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        play(10);
        assertEquals(false, proxy.invoke(77012));
        assertFalse(view.getViewsHolder().getFullScreenButton().isSelected());
        assertSame(view, view.getAdVideoPlayer().getParent());
        assertSame(view, view.getViewsHolder().getContainer().getParent());

        proxy.invoke(77008);
        play(10);
        proxy.invoke(77009);
        play(10);
        assertEquals(false, proxy.invoke(77012));
        assertSame(view, view.getAdVideoPlayer().getParent());
    }

    @Test
    public void splashPlayerCountsDownThreeSecondsThenShowsSkip() {
        PlayerProxy proxy = new PlayerProxy(activity, ad, true, 7);
        BaseVideoView view = (BaseVideoView) proxy.invoke(77001);
        activity.setContentView(view);
        play(100);
        assertEquals(1, proxy.invoke(77002));
        // whole seconds left, rounded down
        assertEquals("2s", view.getViewsHolder().getCountdownView().getText().toString());
        assertEquals(View.GONE, view.getViewsHolder().getSkipButton().getVisibility());
        play(1000);
        assertEquals("1s", view.getViewsHolder().getCountdownView().getText().toString());
        play(1000);
        assertEquals(View.INVISIBLE, view.getViewsHolder().getCountdownView().getVisibility());
        assertEquals(View.VISIBLE, view.getViewsHolder().getSkipButton().getVisibility());
    }

    @Test
    public void fullScreenPlayerShowsTheDownloadedCover() throws Exception {
        try (LoopbackPng png = new LoopbackPng()) {
            coverUrl = png.url();
            final BaseVideoView view = (BaseVideoView) new PlayerProxy(activity, ad, true, 3).invoke(77001);
            TestSupport.until(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return view.getViewsHolder().getCoverView().getDrawable() instanceof BitmapDrawable;
                }
            });
            assertEquals(40, ((BitmapDrawable) view.getViewsHolder().getCoverView().getDrawable()).getBitmap().getWidth());
        }
    }
}
