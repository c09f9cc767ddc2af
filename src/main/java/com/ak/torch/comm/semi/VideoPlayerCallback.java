package com.ak.torch.comm.semi;

import android.view.View;

/**
 * A click on the semi-native ad's video (its label) is a click on the ad.
 */
final class VideoPlayerCallback implements View.OnClickListener {

    private final ApiSemiNativeActAdapter adapter;

    VideoPlayerCallback(ApiSemiNativeActAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.onClick(v);
    }
}
