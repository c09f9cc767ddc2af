package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.core.thread.TaskDispatcher;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.shell.base.TorchAdSpace;

import java.lang.ref.WeakReference;
import java.util.concurrent.FutureTask;

/**
 * Loads a reward video ad for one space (request slot 3) and hands the result to the host's
 * listener on the main thread.
 */
public final class RewardLoader {

    private final WeakReference<Activity> activityRef;
    private final TorchAdSpace adSpace;
    TorchAdLoaderListener<RewardAdData> loadCallback;
    private RewardLoadCallback loader;

    public RewardLoader(Activity activity, TorchAdSpace adSpace, TorchAdLoaderListener<RewardAdData> listener) {
        this.activityRef = new WeakReference<>(activity);
        this.adSpace = adSpace;
        this.loadCallback = listener;
    }

    /**
     * Without a space it fails at once with code 11000016 and sends no request.
     */
    public final void loadAds() {
        if (adSpace == null) {
            reportError(11000016, "\u8bf7\u6dfb\u52a0\u5e7f\u544a\u4f4dID");
            return;
        }
        loader = new RewardLoadCallback(this, new AdRequest(3).setAdSpace(adSpace).setSlotIndex(3), activityRef.get());
        final RewardLoadCallback request = loader;
        TaskDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                request.load();
            }
        });
    }

    /**
     * After destroy nothing more reaches the host.
     */
    public final void destroy() {
        activityRef.clear();
        loadCallback = null;
    }

    final void reportError(final int errorCode, final String message) {
        TaskDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    loadCallback.onAdLoadFailed(errorCode, message);
                }
            }
        });
    }

    final void handleLoadSuccess(RewardAdData rewardAd) {
        TaskDispatcher.postToMain(new FutureTask<Object>(new LoadSuccessTask(this, rewardAd)));
    }
}
