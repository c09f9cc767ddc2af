package com.ak.torch.core.loader.view.reward;

import android.view.View;

/**
 * Shows the close button as one that closes the page.
 */
final class ShowCloseTask implements Runnable {

    private final RewardVideoActivity page;

    ShowCloseTask(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.closeButton.setVisibility(View.VISIBLE);
        page.closeButton.setClickable(true);
    }
}
