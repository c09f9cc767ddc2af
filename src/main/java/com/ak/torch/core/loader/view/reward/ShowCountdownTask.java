package com.ak.torch.core.loader.view.reward;

import android.view.View;

/**
 * Shows the close button as a countdown that can't be clicked yet.
 */
final class ShowCountdownTask implements Runnable {

    private final RewardVideoActivity page;

    ShowCountdownTask(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.closeButton.setVisibility(View.VISIBLE);
        page.closeButton.setClickable(page.ended);
    }
}
