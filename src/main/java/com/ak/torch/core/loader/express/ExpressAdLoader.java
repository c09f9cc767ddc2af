/*
 * Requests express ads for one ad space and size. Each loadAds call builds a fresh AdRequest and a
 * new ExpressLoadCallback and starts it. The callback receives the test settings stored by the
 * setters and reports results through the package-visible listener field. Nothing from a load is
 * kept on the loader.
 */
package com.ak.torch.core.loader.express;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.List;

public final class ExpressAdLoader implements TorchExpressAdLoader {

    private Activity activity;
    private TorchAdSpace adSpace;
    private ExpressAdSize adSize;

    /**
     * Package-visible so that ExpressLoadCallback can check it and call it; while it is null,
     * results are not delivered.
     */
    TorchAdLoaderListener<List<TorchExpressAd>> listener;
    private int testAdType;
    private int testAdNum;//测试广告数量
    private String testAdSize;


    public ExpressAdLoader(Activity activity, TorchAdSpace adSpace, ExpressAdSize adSize, TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.listener = listener;
        this.adSize = adSize;
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void loadAds() {
        // The test values are read at call time, so setters called afterwards only affect later
        // loads; each call starts an independent request with its own callback.
        new ExpressLoadCallback(this,
                new AdRequest(3)
                        .setAdSpace(adSpace)
                        .setSlotIndex(14)
                        .setExpressSize(adSize), activity)
                .setTestAdNum(testAdNum)
                .setTestAdType(testAdType)
                .setTestAdSize(testAdSize)
                .load();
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

}
