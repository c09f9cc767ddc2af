package com.ak.torch.base.page;

import android.view.View;

/**
 * A page that plays an ad: its view and its playback life.
 */
public interface AdPage {
    View getView();

    void setPlayWhenReady(boolean playWhenReady);

    boolean isPlayWhenReady();

    void start();

    void resume();

    void release();
}
