package com.ak.torch.videoplayer.splash;

import android.view.MotionEvent;
import android.view.View;

import com.ak.torch.videoplayer.controller.BaseVideoView;
import com.ak.torch.videoplayer.controller.VideoPlayerEventHandler;

/**
 * Event handler of the splash player: keeps the touch points and reports clicks on the views the
 * host binds as ad clicks.
 */
final class SplashEventListener extends VideoPlayerEventHandler {
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };

    SplashEventListener(BaseVideoView player) {
        super(player);
    }

    @Override
    public void onTouch(MotionEvent event) {
        handleTouchEvent(event);
    }

    @Override
    public void registerClickView(View view) {
        view.setOnClickListener(clickListener);
    }
}
