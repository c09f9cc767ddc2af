package com.ak.torch.core.loader.view.reward;

import com.ak.base.log.AkLog;

/**
 * Tells the ad that the reward page is shown (event 10).
 */
final class ShowReportTask implements Runnable {

    private final RewardVideoActivity page;
    private final String name;

    ShowReportTask(RewardVideoActivity page, String name) {
        this.page = page;
        this.name = name;
    }

    @Override
    public final void run() {
        AkLog.debug("reward page " + name);
        RewardCallback callback = RewardVideoActivity.rewardCallback;
        if (callback != null) {
            callback.onVideoEvent(page.rootLayout, 10, 0);
        }
    }
}
