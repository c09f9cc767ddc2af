package com.ak.torch.core.loader.view.reward;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the page's gesture detector turn a tap on the info bar into its click.
 */
final class InfoBarTouchListener implements View.OnTouchListener {

    private final RewardVideoActivity page;

    InfoBarTouchListener(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return page.gestureDetector.onTouchEvent(event);
    }
}
