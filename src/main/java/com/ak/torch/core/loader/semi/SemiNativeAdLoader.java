/*
 * Loads semi-native ads for one ad space against a weakly held activity. loadAds reports an
 * immediate failure when no space is set. Otherwise it builds a SemiLoadCallback with the current
 * video option and test settings, stores it in the loader field, and hands a SemiLoadTask to
 * TaskDispatcher.execute. Results come back through notifyFailure or a main-thread success task,
 * both using the package-visible listener.
 */
package com.ak.torch.core.loader.semi;

import android.app.Activity;

import com.ak.core.thread.TaskDispatcher;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request2.AbstractLoadCallback;
import com.ak.torch.shell.base.TorchAdSpace;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SemiNativeAdLoader implements TorchSemiNativeAdLoader {

    /**
     * Weak, so the loader does not keep the activity alive; if the activity is gone, get() returns
     * null and null is what gets passed on.
     */
    private WeakReference<Activity> activityRef;
    private TorchAdSpace adSpace;
    private TorchVideoOption videoOption;

    TorchAdLoaderListener<List<TorchSemiNativeAd>> listener;
    AbstractLoadCallback loader;
    private int testAdType;
    private int testAdNum;//测试广告数量
    private String testAdSize;

    public SemiNativeAdLoader(Activity activity, TorchAdLoaderListener<List<TorchSemiNativeAd>> listener, TorchAdSpace adSpace) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.adSpace = adSpace;
    }


    /**
     * Every failure, including the missing-space case in loadAds, reaches the listener through a
     * task posted to the main thread.
     */
    final void notifyFailure(int errorCode, String message) {
        TaskDispatcher.postToMain(new SemiLoadFailedTask(this, errorCode, message));
    }

    @Override
    public final void destroy() {
        // Only the activity reference is released here; the listener and the stored callback
        // remain.
        activityRef.clear();
    }

    @Override
    public final void loadAds() {
        if (adSpace == null) {
            notifyFailure(11000016, "请添加广告位ID");
        } else {
            // The video option and test settings are read at this point, so they must be set
            // before loadAds is called.
            this.loader = new SemiLoadCallback(this,
                    new AdRequest(3)
                            .setAdSpace(adSpace)
                            .setSlotIndex(11),
                    activityRef.get(),
                    videoOption)
                    .setTestAdNum(testAdNum)
                    .setTestAdType(testAdType)
                    .setTestAdSize(testAdSize);
            TaskDispatcher.execute(new SemiLoadTask(this));
        }

    }

    @Override
    public final void setTestAdNum(int testAdNum) {
        this.testAdNum = testAdNum;
    }

    @Override
    public final void setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize;
    }

    @Override
    public final void setTestAdType(int testAdType) {
        this.testAdType = testAdType;
    }

    /**
     * Null is stored as is, unlike SemiNativeAd.setVideoOption, which ignores null.
     */
    @Override
    public final TorchSemiNativeAdLoader setVideoOption(TorchVideoOption videoOption) {
        this.videoOption = videoOption;
        return this;
    }

}
