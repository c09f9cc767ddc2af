package com.ak.torch.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    private static final String URL = "http://127.0.0.1/video.mp4";

    private ActivityController<Activity> activityController;
    private PlayerView view;
    /** Report codes the page listener received, in order (81 start .. 85 end, 0 progress). */
    private final List<Integer> events = new ArrayList<>();
    private int lastDuration;

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        activityController = Robolectric.buildActivity(Activity.class).setup();
        view = new PlayerView(activityController.get());
        activityController.get().setContentView(view);
        view.setPlayerListener(new VideoPageListener() {
            @Override
            public void onRenderStart(int urlMd5, int duration) {
                lastDuration = duration;
                events.add(81);
            }

            @Override
            public void onProgress(int position) {
                events.add(82);
            }

            @Override
            public void onSeekComplete(int position) {
                events.add(83);
            }

            @Override
            public void onCompletion(int position) {
                events.add(84);
            }

            @Override
            public void onEnd(int position) {
                events.add(85);
            }

            @Override
            public void onTimeUpdate(int position, int duration) {
                if (!events.contains(0))
                    events.add(0);
            }

            @Override
            public void onPlayPaused(int code) {
                events.add(-1);
            }
        });
    }

    private void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ShadowMediaPlayer media() {
        return shadowOf(view.player.mediaPlayer);
    }

    @Test
    public void playsPausesResumesMutesStopsAndEnds() {
        view.setDataSource(URL);
        play(1000);
        assertEquals(1, view.getPlayState());
        assertEquals(10000, lastDuration);
        assertTrue(view.getCurrentPosition() >= 900);

        view.pause();
        play(100);
        assertEquals(2, view.getPlayState());
        int pausedAt = view.getCurrentPosition();
        play(1000);
        assertEquals(pausedAt, view.getCurrentPosition());

        view.restart();
        play(500);
        assertEquals(1, view.getPlayState());
        assertTrue(view.getCurrentPosition() > pausedAt);

        view.setVolume(0f);
        play(10);
        assertEquals(0f, media().getLeftVolume(), 0f);
        view.setPlayWhenReadyFlag(true);
        play(10);
        assertEquals(1f, media().getLeftVolume(), 0f);

        view.stop();
        play(100);
        assertEquals(3, view.getPlayState());

        view.prepareIfReady();
        play(11000);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, media().getState());
        // start, progress, pause, resume, stop, start again, end
        assertEquals(java.util.Arrays.asList(81, 0, 82, 83, 84, 81, 85), events);
    }

    @Test
    public void pausesInBackgroundAndResumesOnReturnUnlessPausedByUser() {
        view.setDataSource(URL);
        play(1000);
        activityController.pause();
        play(100);
        assertEquals(2, view.getPlayState());
        activityController.resume();
        play(100);
        assertEquals(1, view.getPlayState());

        view.pause();
        play(100);
        activityController.pause();
        play(100);
        activityController.resume();
        play(100);
        assertEquals(2, view.getPlayState());
    }
}
