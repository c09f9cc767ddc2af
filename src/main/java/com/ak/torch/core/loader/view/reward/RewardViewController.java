/*
 * Adapts a PlayerView to the AdPage interface. The constructor creates the player in scale mode 0
 * with the page listener, start gives it the video URL as its data source, and the other methods
 * forward play flags and resume. release only drops the player reference; after that every method
 * does nothing and isPlayWhenReady returns false.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.page.AdPage;
import com.ak.torch.player.PlayerView;
import com.ak.torch.player.VideoPageListener;

public final class RewardViewController implements AdPage {
    private String videoUrl;
    private PlayerView videoView;

    public RewardViewController(Activity activity, String videoUrl, VideoPageListener listener) {
        this.videoUrl = videoUrl;
        videoView = new PlayerView(activity);
        videoView.setScaleMode(0);
        videoView.setPlayerListener(listener);
    }

    @Override
    public final View getView() {
        return videoView;
    }

    @Override
    public final void setPlayWhenReady(boolean playFlag) {
        if (videoView != null) {
            videoView.setPlayWhenReadyFlag(playFlag);
        }
    }

    @Override
    public final void start() {
        if (videoView != null) {
            // The reward page calls this after adding the view to its layout.
            videoView.setDataSource(videoUrl);
        }
    }

    @Override
    public final void resume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public final boolean isPlayWhenReady() {
        return videoView != null && videoView.isPlayWhenReady();
    }

    @Override
    public final void release() {
        if (videoView != null) {
            videoView = null;
        }
    }
}
