package com.ak.torch.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Control and lifecycle calls of a bridged video player (see videoplayer.PlayerProxy).
 */
public interface PlayerStateListener {
    void play(boolean replay);

    void continuePlay(boolean replay);

    void pause();

    void buffer();

    void stop();

    void enterFullScreen();

    void exitFullScreen();

    boolean isFullScreenMode();

    int getCurrentPosition();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDetach();

    void onRestore();

    void onVisibilityChanged(boolean showing);

    void onTouchDown(MotionEvent event);

    void onTouchMove(MotionEvent event);

    void onTouchUp(MotionEvent event);

    void bindView(View view);

    void unbindView(View view);

    void bindClickView(View view);

    void unbindClickView(View view);

    void releaseResources();
}
