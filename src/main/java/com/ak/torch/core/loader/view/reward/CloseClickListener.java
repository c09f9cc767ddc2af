package com.ak.torch.core.loader.view.reward;

import android.view.View;

/**
 * The close button closes the page once it is clickable.
 */
final class CloseClickListener implements View.OnClickListener {

    private final RewardVideoActivity page;

    CloseClickListener(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.close();
    }
}
