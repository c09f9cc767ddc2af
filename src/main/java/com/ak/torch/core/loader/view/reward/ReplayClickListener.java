package com.ak.torch.core.loader.view.reward;

import android.view.View;

import com.ak.base.context.AppContext;

/**
 * Plays the video again from the start; the end card goes away until it ends again.
 */
final class ReplayClickListener implements View.OnClickListener {

    private final RewardVideoActivity page;

    ReplayClickListener(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (page.videoController == null) {
            return;
        }
        page.ended = false;
        AppContext.execute2(new ToggleViewsTask(page, false));
        page.videoController.start();
    }
}
