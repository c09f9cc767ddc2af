package com.ak.torch.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ak.torch.player.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoControlViewTest {
    private static final String URL = "http://127.0.0.1/clip.mp4";

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void buttonsSoundToggleTimeAndSeekBarFollowThePlayer() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerView player = new PlayerView(activity);
        VideoControlView controls = new VideoControlView(activity);
        player.setController(controls);
        activity.setContentView(player);
        player.setDataSourceOnly(URL);
        play(10);
        assertEquals(View.VISIBLE, controls.playButton.getVisibility());

        controls.playButton.performClick();
        play(1500);
        assertEquals(1, player.getPlayState());
        assertEquals(View.INVISIBLE, controls.playButton.getVisibility());
        assertEquals("00:10", controls.totalTimeText.getText().toString());
        assertEquals("00:01", controls.currentTimeText.getText().toString());
        int progress = controls.progressBar.getProgress();
        assertTrue(progress >= 1000);
        play(1000);
        assertTrue(controls.progressBar.getProgress() > progress);

        // a tap on the player shows the bar with the pause and sound buttons
        player.performClick();
        play(10);
        assertEquals(View.VISIBLE, controls.pauseButton.getVisibility());
        assertTrue(controls.soundButton.isSelected());
        controls.soundButton.performClick();
        assertFalse(controls.soundButton.isSelected());
        assertFalse(player.isPlayWhenReady());
        play(10);

        controls.pauseButton.performClick();
        play(100);
        assertEquals(2, player.getPlayState());
        assertEquals(View.VISIBLE, controls.playButton.getVisibility());

        controls.playButton.performClick();
        play(100);
        assertEquals(1, player.getPlayState());
    }
}
