package com.ak.torch.videoplayer.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.base.utils.DisplayUtils;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.player.PlayerView;
import com.ak.torch.player.VideoPageListener;
import com.ak.torch.player.VideoPlayerListener;
import com.ak.torch.ui.video.VideoControlView;
import com.ak.torch.videoplayer.PlayerConstants;
import com.ak.torch.videoplayer.cover.CoverDecoder;
import com.ak.torch.videoplayer.util.BitmapHelper;

import java.io.File;

/**
 * Video of a semi-native ad: a PlayerView with the video controls, its cover from the ad image (a
 * local file) or else the video's first frame, and the label on the "more" buttons. Clicks on the
 * labels go to the listener and the click callback; playback events go to the VideoPlayerListener. With the
 * option's autoplay on, the video starts when the view is shown.
 */
public final class VideoPlayerView extends FrameLayout {
    private PlayerView playerView;
    private VideoControlView controls;
    private TorchVideoOption option;
    private VideoPlayerListener playerListener;

    public VideoPlayerView(Activity activity, String url, String img, TorchVideoOption option, View.OnClickListener callback) {
        super(activity);
        this.option = option;
        playerView = new PlayerView(activity);
        controls = new VideoControlView(activity);
        playerView.setController(controls);
        controls.setClickListener(new LabelClick(callback));
        playerView.setPlayerListener(new PageEvents());
        playerView.setDataSourceOnly(url);
        addView(playerView, new LayoutParams(-1, -1));
        loadCover(img, url);
    }

    private void loadCover(String img, String url) {
        if (!TextUtils.isEmpty(img) && img.startsWith(PlayerConstants.PREFIX_FILE)) {
            Bitmap bitmap = BitmapHelper.decodeSampledBitmap(new File(Uri.parse(img).getPath()),
                    DisplayUtils.getShortSide(), DisplayUtils.getShortSide());
            if (bitmap != null) {
                controls.setCoverImage(bitmap);
                return;
            }
        }
        CoverDecoder.load(url, new CoverDecoder.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                controls.setCoverImage(bitmap);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /** True plays with sound. */
    public void setSound(boolean soundOn) {
        playerView.setPlayWhenReadyFlag(soundOn);
        if (playerListener != null)
            playerListener.onSoundChanged(soundOn);
    }

    public void setLabel(String label) {
        controls.setMoreText(label);
    }

    public void setPlayerListener(VideoPlayerListener listener) {
        this.playerListener = listener;
    }

    public void stopPlayback() {
        playerView.stop();
    }

    /**
     * Plays the video: a paused one goes on where it stopped, any other is prepared and started.
     */
    public void playbackVideo() {
        if (playerView.getPlayState() == 6 || playerView.getPlayState() == 9) {
            playerView.resume();
        } else {
            playerView.prepareIfReady();
        }
    }

    public void pauseVideo() {
        playerView.pause();
    }

    public void release() {
        playerView.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (option != null && option.isAutoPlay() && playerView.getPlayState() != 1)
            playerView.prepareIfReady();
    }

    /** A click on a "more" label: told to the listener with the position, then to the callback. */
    private final class LabelClick implements View.OnClickListener {
        private View.OnClickListener callback;

        LabelClick(View.OnClickListener callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            if (playerListener != null)
                playerListener.onVideoClick(playerView.getCurrentPosition());
            if (callback != null)
                callback.onClick(v);
        }
    }

    /** Hands the player's page events to the VideoPlayerListener. */
    private final class PageEvents implements VideoPageListener {
        @Override
        public void onRenderStart(int urlMd5, int duration) {
            if (playerListener != null) {
                playerListener.onVideoLoaded(playerView.getWidth(), playerView.getHeight(), duration);
                playerListener.onVideoExpose(playerView.getWidth(), playerView.getHeight());
                playerListener.onVideoStart(0);
            }
        }

        @Override
        public void onProgress(int position) {
            if (playerListener != null)
                playerListener.onVideoPause(position);
        }

        @Override
        public void onSeekComplete(int position) {
            if (playerListener != null)
                playerListener.onVideoResume(position);
        }

        @Override
        public void onCompletion(int position) {
            if (playerListener != null)
                playerListener.onVideoClose(position);
        }

        @Override
        public void onEnd(int position) {
            if (playerListener != null)
                playerListener.onVideoComplete(position);
        }

        @Override
        public void onTimeUpdate(int position, int duration) {
            if (playerListener != null)
                playerListener.onVideoProgress(position, duration);
        }

        @Override
        public void onPlayPaused(int code) {
            if (playerListener != null)
                playerListener.onVideoError("video error", code);
        }
    }
}
