/*
 * Turns the adapter's OnVideoCallback events into TorchVideoListener calls, each passing the
 * splash ad given at construction as the event source. Progress values are dropped, and a
 * buffer-ready event is reported to the listener as a video load.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.common.presenter.TorchVideoListener;

final class SplashVideoCallback implements OnVideoCallback {
    private TorchNativeSplashAd ad;
    private TorchVideoListener listener;

    SplashVideoCallback(TorchNativeSplashAd ad, TorchVideoListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public final void onBufferReady(int progress) {
        listener.onVideoLoad(ad);
    }

    @Override
    public final void onVideoPlayed() {
        listener.onVideoStart(ad);
    }

    @Override
    public final void onVideoPaused(int progress) {
        listener.onVideoPaused(ad);
    }

    @Override
    public final void onVideoContinue(int progress) {
        listener.onVideoContinue(ad);
    }

    @Override
    public final void onVideoStopped(int progress) {
        // 停止事件不通知监听器
    }

    @Override
    public final void onVideoCompleted() {
        listener.onVideoCompleted(ad);
    }
}
