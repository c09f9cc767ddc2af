package com.ak.torch.player;

/**
 * Overlay (controller view) of a PlayerView. PlayerView calls onSeekComplete when playback starts,
 * onSubtitle when it resumes, onPrepareFailed when it pauses, onSeekStart when it ends and
 * onProgress with the position while it plays.
 */
public interface OverlayCallback {
    void setPresenter(PlayerView presenter);

    void onPrepareFailed(int code);

    void onRenderStart(int width, int height);

    void onVideoPrepared();

    void onSubtitle(int position);

    void onSeekStart(int pos);

    void onSeekComplete(int position);

    void onProgress(int progress);

    void onBufferUpdate(int percent);
}
