package com.ak.torch.core.loader.view.reward;

import android.view.View;

import com.ak.base.log.AkLog;

/**
 * Once the video shows its first frame: puts the close button on the page, over the video, and
 * shows the playback bar.
 */
final class RenderStartTask implements Runnable {

    private final RewardVideoActivity page;
    private final int videoHeight;

    RenderStartTask(RewardVideoActivity page, int videoHeight) {
        this.page = page;
        this.videoHeight = videoHeight;
    }

    @Override
    public final void run() {
        AkLog.debug("reward video render start, height " + videoHeight);
        if (page.closeButton.getParent() == null) {
            page.rootLayout.addView(page.closeButton);
        }
        page.closeButton.bringToFront();
        if (!page.ended) {
            page.bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
