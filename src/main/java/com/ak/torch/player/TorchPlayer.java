package com.ak.torch.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.ak.base.log.AkLog;
import com.ak.core.thread.TaskExecutor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Playback engine of a PlayerView on the platform MediaPlayer. Control calls are queued as tasks on
 * the task executor, in order. States: 0 idle, 1 data source set, 2 preparing, 4 playing, 6 paused,
 * 7 stopped or played to the end, 8 error, 9 paused by going to the background.
 */
final class TorchPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener {
    private static final int PROGRESS_INTERVAL = 500;

    volatile boolean released;
    int state;
    PlayerCallback callback;
    int urlMd5;
    int startPosition;
    boolean suppressCallbacks;
    MediaPlayer mediaPlayer;

    private String url;
    private Surface surface;
    private float volume = 1.0f;
    private int videoWidth;
    private int videoHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTicker = new ProgressTicker();

    TorchPlayer(PlayerCallback callback) {
        this.callback = callback;
    }

    void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    int getState() {
        return state;
    }

    /**
     * Keeps the url for the next start; a new url also drops the position of the old one. Returns
     * false for an empty url.
     */
    synchronized boolean setDataSource(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        if (!url.equals(this.url)) {
            this.url = url;
            urlMd5 = md5(url);
            startPosition = 0;
            if (mediaPlayer != null)
                mediaPlayer.reset();
            handler.removeCallbacks(progressTicker);
            state = 1;
        }
        return true;
    }

    void start(Object soundOn) {
        execute(new StartTask(this, "player_start", soundOn));
    }

    void play(Object soundOn) {
        execute(new PlayTask(this, "player_play", soundOn));
    }

    /** A pause by the user: state 6, which a return from the background does not resume. */
    void pause() {
        execute(new CompletionTask(this, "player_pause"));
    }

    /** A pause by going to the background: state 9, resumed on return. */
    void pauseForBackground() {
        execute(new PauseTask(this, "player_pause_background"));
    }

    void stop() {
        execute(new ErrorTask(this, "player_stop"));
    }

    synchronized void reset() {
        handler.removeCallbacks(progressTicker);
        if (mediaPlayer != null)
            mediaPlayer.reset();
        startPosition = 0;
        state = url == null ? 0 : 1;
    }

    synchronized void release() {
        released = true;
        handler.removeCallbacks(progressTicker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        state = 0;
    }

    void setVolume(float volume) {
        execute(new VolumeTask(this, "player_volume", volume));
    }

    /** True turns the sound on (volume 1), false mutes it. */
    void setSoundEnabled(boolean soundOn) {
        execute(new MuteTask(this, "player_mute", soundOn));
    }

    synchronized int getCurrentPosition() {
        if (mediaPlayer == null || state < 4 || state == 8)
            return 0;
        return mediaPlayer.getCurrentPosition();
    }

    synchronized int getDuration() {
        if (mediaPlayer == null || state < 4 || state == 8)
            return 0;
        return mediaPlayer.getDuration();
    }

    // Called by SetSurfaceTask.
    synchronized void setSurface(SurfaceTexture texture) {
        if (surface != null)
            surface.release();
        surface = texture == null ? null : new Surface(texture);
        if (mediaPlayer != null)
            mediaPlayer.setSurface(surface);
    }

    // --- called from the tasks, under the player lock ---

    void applyVolume(float left, float right) {
        volume = left;
        if (mediaPlayer != null && state >= 4 && state != 8)
            mediaPlayer.setVolume(left, right);
    }

    /**
     * Prepares the data source when needed and returns 4 when playback is to begin. A paused player
     * begins again from where it stopped; a playing one returns 4 only if it is not playing yet.
     */
    synchronized int prepareAndStart(Object soundOn) {
        if (url == null)
            return state;
        if (soundOn instanceof Boolean)
            volume = (Boolean) soundOn ? 1.0f : 0.0f;
        switch (state) {
            case 4:
            case 2:
                return -1;
            case 6:
            case 9:
                startPosition = mediaPlayer.getCurrentPosition();
                state = 4;
                return state;
            default:
                break;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
            } else {
                mediaPlayer.reset();
            }
            state = 2;
            mediaPlayer.setDataSource(url);
            if (surface != null)
                mediaPlayer.setSurface(surface);
            mediaPlayer.prepare();
        } catch (Exception e) {
            AkLog.debug("prepare failed: " + e);
            state = 8;
            if (callback != null)
                callback.onError(String.valueOf(e.getMessage()), urlMd5);
            return state;
        }
        if (callback != null)
            callback.onVideoPrepared();
        if (startPosition > 0)
            mediaPlayer.seekTo(startPosition);
        state = 4;
        return state;
    }

    /** Starts the media player and the progress reports. */
    synchronized void beginPlayback() {
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
    }

    void pauseMediaPlayer() {
        mediaPlayer.pause();
        handler.removeCallbacks(progressTicker);
        state = 6;
    }

    /** Resumes a paused player and reports it through onEnd with the position. */
    void resumeMediaPlayer() {
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
        if (callback != null)
            callback.onEnd(mediaPlayer.getCurrentPosition());
    }

    void stopMediaPlayer() {
        mediaPlayer.stop();
        handler.removeCallbacks(progressTicker);
        startPosition = 0;
        state = 7;
    }

    void cancelPrepare() {
        mediaPlayer.reset();
        state = 1;
    }

    /** Keeps the position reached, so a later start goes on from there. */
    void onPauseFinished() {
        if (mediaPlayer != null && (state == 6 || state == 9))
            startPosition = mediaPlayer.getCurrentPosition();
    }

    // --- MediaPlayer listeners ---

    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (this) {
            handler.removeCallbacks(progressTicker);
            startPosition = 0;
            state = 7;
        }
        if (callback != null)
            callback.onSeekStart(urlMd5);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        synchronized (this) {
            handler.removeCallbacks(progressTicker);
            state = 8;
        }
        if (callback != null)
            callback.onError("what=" + what + " extra=" + extra, urlMd5);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (callback != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                callback.onBufferingChanged(true);
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                callback.onBufferingChanged(false);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (callback != null)
            callback.onVideoSizeChanged(width, height);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null)
            callback.onBufferUpdate(percent, videoWidth, videoHeight);
    }

    private void execute(Runnable task) {
        TaskExecutor.getExecutor().execute(task);
    }

    private static int md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return ((digest[0] & 0xff) << 24) | ((digest[1] & 0xff) << 16) | ((digest[2] & 0xff) << 8) | (digest[3] & 0xff);
        } catch (Exception e) {
            return text.hashCode();
        }
    }

    /** Reports the position every 500 ms while playing. */
    private final class ProgressTicker implements Runnable {
        @Override
        public void run() {
            int position;
            int duration;
            synchronized (TorchPlayer.this) {
                if (released || state != 4 || mediaPlayer == null)
                    return;
                position = mediaPlayer.getCurrentPosition();
                duration = mediaPlayer.getDuration();
            }
            if (callback != null) {
                callback.onProgress(position);
                callback.onPlayerInfo(position, duration);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    }
}
