/*
 * Routes native-player video clicks to the host's listener stored on the AppAd, or, when none is
 * set, treats the click as an ad click.
 */
package com.ak.torch.core.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.listener.OnVideoClickListener;

final class VideoClickForwarder implements OnVideoClickListener {
    private AppAd ad;

    VideoClickForwarder(AppAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onVideoClick(final String key, final Activity activity, final View videoView, final Point start, final Point end) {
        // The listener is read on each click, so one set later is still used.
        if (ad.videoClickListener == null) {
            ad.onAdClick(activity, videoView, start, end);
        } else {
            ad.videoClickListener.onVideoClick(key, activity, videoView, start, end);
        }
    }
}
