package com.ak.torch.videoplayer.core;

/**
 * Playback events of a bridged player, handed on to the host.
 */
public interface VideoEventListener {
    void onDestroy();

    void notifyPaused(int progress);

    void notifyBuffering(int progress);

    void notifyChanged(int progress);

    void notifyError(int progress);

    void notifyStopped(int progress);

    void notifyStarted(int progress);
}
