package com.ak.torch.core.loader.view.reward;

import static com.ak.base.TestSupport.recorder;
import static com.ak.base.TestSupport.untilHeard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.ak.torch.SdkServerRule;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoPageTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(true);
    private final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void start() {
        // The reward video of space 1301 lasts 3 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://res.example/res/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void loadedRewardVideoPlaysInTorchActivityToItsRewardAndCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkServerRule.Loaded<RewardAdData> loaded = new SdkServerRule.Loaded<>();
        new RewardLoader(host, new TorchAdSpace("reward-page-1"), loaded).loadAds();
        loaded.await();
        assertTrue(loaded.ads.isReady());
        loaded.ads.setListener(recorder(TorchAdRewardListener.class, told));
        loaded.ads.show(host);

        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(2, page.getIntExtra("type", 0));
        ActivityController<TorchActivity> controller = Robolectric.buildActivity(TorchActivity.class, page).setup();
        untilHeard(told, "onAdShow");
        // Back does nothing while the video plays; the video plays to its end and rewards.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        untilHeard(told, "onReward");

        // The end card's close button closes the page.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
        untilHeard(told, "onAdClose");
        assertEquals(1, Collections.frequency(told, "onReward"));
        assertTrue(told.indexOf("onAdShow") < told.indexOf("onReward"));
    }
}
