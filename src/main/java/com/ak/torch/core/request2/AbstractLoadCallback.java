package com.ak.torch.core.request2;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.strategy.DistributionStrategy;

/**
 * One load of a host loader: load() hands the request to a DistributionStrategy, which answers
 * here; subclasses get onLoadFailed/onLoadSuccess. The test settings go with the request as its
 * width, height and type.
 */
public abstract class AbstractLoadCallback<T> implements AdLoadCallback<T> {

    protected final AdRequest adRequest;
    protected final Activity activity;
    protected final TorchVideoOption videoOption;
    private int testAdNum;
    private int testAdType;
    private String testAdSize = "";
    private boolean active = true;

    public AbstractLoadCallback(AdRequest adRequest) {
        this(adRequest, null, null);
    }

    public AbstractLoadCallback(AdRequest adRequest, Activity activity) {
        this(adRequest, activity, null);
    }

    public AbstractLoadCallback(AdRequest adRequest, Activity activity, TorchVideoOption videoOption) {
        this.adRequest = adRequest;
        this.activity = activity;
        this.videoOption = videoOption;
    }

    public final AbstractLoadCallback<T> setTestAdNum(int testAdNum) {
        this.testAdNum = testAdNum;
        return this;
    }

    public final AbstractLoadCallback<T> setTestAdType(int testAdType) {
        this.testAdType = testAdType;
        return this;
    }

    public final AbstractLoadCallback<T> setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize == null ? "" : testAdSize;
        return this;
    }

    /**
     * Starts the strategy request; false when this callback already finished.
     */
    public boolean load() {
        if (!isActive()) {
            return false;
        }
        return new DistributionStrategy<T>().request(adRequest, activity, videoOption, this, null,
                testAdNum, testAdType, testAdSize);
    }

    public final synchronized boolean isActive() {
        return active;
    }

    public final synchronized void finish() {
        active = false;
    }

    @Override
    public final void onRequestFailed(int errorCode, String errorMsg) {
        onLoadFailed(errorCode, errorMsg);
    }

    @Override
    public final void onRequestSuccess(AdSuccessResult<T> result) {
        onLoadSuccess(result);
    }

    public abstract void onLoadFailed(int errorCode, String message);

    public abstract void onLoadSuccess(AdSuccessResult<T> result);
}
