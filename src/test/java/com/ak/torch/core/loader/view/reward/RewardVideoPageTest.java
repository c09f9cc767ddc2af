package com.ak.torch.core.loader.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.ak.base.TestSupport;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.Core;
import sdk.server.SdkServer;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoPageTest {
    private SdkServer server;
    private final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void start() throws Exception {
        TestSupport.freshContext();
        server = new SdkServer(new File("stubs/sdk/server/sdk-data.json"));
        Core.setConfigHost(server.url());
        Core.getInstance().init(RuntimeEnvironment.getApplication());
        // The reward video of space 1301 lasts 3 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://res.example/res/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void stop() {
        server.stop();
    }

    private void until(final String what) throws InterruptedException {
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return told.contains(what);
            }
        });
    }

    @Test
    public void loadedRewardVideoPlaysInTorchActivityToItsRewardAndCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final RewardAdData[] loaded = new RewardAdData[1];
        new RewardLoader(host, new TorchAdSpace("reward-page-1"), new TorchAdLoaderListener<RewardAdData>() {
            @Override
            public void onAdLoadSuccess(RewardAdData ads) {
                loaded[0] = ads;
                told.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String message) {
                told.add("failed " + errorCode);
            }
        }).loadAds();
        until("loaded");
        assertTrue(loaded[0].isReady());
        loaded[0].setListener(new TorchAdRewardListener() {
            @Override
            public void onAdShow() {
                told.add("show");
            }

            @Override
            public void onAdClick() {
                told.add("click");
            }

            @Override
            public void onReward() {
                told.add("reward");
            }

            @Override
            public void onAdClose() {
                told.add("close");
            }
        });
        loaded[0].show(host);

        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(2, page.getIntExtra("type", 0));
        ActivityController<TorchActivity> controller = Robolectric.buildActivity(TorchActivity.class, page).setup();
        until("show");
        // Back does nothing while the video plays; the video plays to its end and rewards.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        until("reward");

        // The end card's close button closes the page.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
        until("close");
        assertEquals(1, Collections.frequency(told, "reward"));
        assertTrue(told.indexOf("show") < told.indexOf("reward"));
    }
}
