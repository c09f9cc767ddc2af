/*
 * Loads native ads for a single ad space, either directly or as one branch of MultiNativeAdLoader.
 * The targeting setters write straight into one AdRequestConfig. Each loadAds builds a new
 * AdRequest from that config, the space and the ad count, wraps it in a NativeLoadCallback
 * carrying the test settings, and starts it. Results reach the package-visible listener through
 * that callback. loadAds must not be called after destroy, because destroy nulls the config.
 */
package com.ak.torch.core.loader.nati;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.AdRequestConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AbstractLoadCallback;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class NativeAdLoader implements TorchNativeAdLoader {

    /**
     * Shared by all loads of this loader and changed in place by the put/add methods, so targeting
     * persists from one load to the next.
     */
    private AdRequestConfig requestParams = new AdRequestConfig();
    /**
     * Sent as the request's ad count: the count asked for, not a cap on the result.
     */
    private int adCount = 4; //需要的广告数量,默认4个
    private TorchAdSpace adSpace;

    /**
     * Package-visible so that NativeLoadCallback can forward results; destroy nulls it.
     */
    TorchAdLoaderListener<List<TorchNativeAd>> listener;

    /**
     * Replaced on every loadAds call, so only the latest callback is referenced.
     */
    private AbstractLoadCallback currentLoader;
    private int testAdType;
    private int testAdNum;//测试广告数量
    private String testAdSize;

    public NativeAdLoader(TorchAdSpace adSpace, TorchAdLoaderListener<List<TorchNativeAd>> listener) {
        this.adSpace = adSpace;
        this.listener = listener;
    }

    /**
     * The name is stored as the config's media type and the key as its user id.
     */
    public final NativeAdLoader addRecomApp(String recomAppName, String recomAppKey) {
        requestParams.setMediaType(recomAppName);
        requestParams.setUserId(recomAppKey);
        return this;
    }

    public final NativeAdLoader putExtras(HashMap<String, String> extras) {
        requestParams.setExtras(extras);
        return this;
    }


    /**
     * Keywords are stored as the config's blocked ids.
     */
    public final NativeAdLoader addKeyWords(HashSet<String> keyWords) {
        requestParams.setBlockedIds(keyWords);
        return this;
    }

    public final void setAdCount(int adCount) {
        this.adCount = adCount;
    }


    /**
     * Tag ids are stored as the config's whitelist.
     */
    public final NativeAdLoader addRecomTagIds(HashSet<String> recomTagIds) {
        requestParams.setWhitelist(recomTagIds);
        return this;
    }

    @Override
    public final void destroy() {
        // The current callback is not cancelled here, but any later result finds a null listener
        // and is not delivered.
        adSpace = null;
        listener = null;
        requestParams.reset();
        requestParams = null;
        currentLoader = null;
    }

    @Override
    public final void loadAds() {
        loadAds(-1);
    }

    @Override
    public final void loadAds(int priority) {
        // The priority is written into the shared config and stays there for later loads; the
        // no-argument loadAds passes -1.
        requestParams.setPriority(priority);
        // Slot 4 is the native ad kind; the count goes with the request as its ad count.
        AdRequest request = new AdRequest(3)
                .setRequestConfig(requestParams)
                .setAdSpace(adSpace)
                .setSlotIndex(4);
        request.setAdCount(adCount);
        // The test settings are read now, so setters called later only affect the next load.
        currentLoader = new NativeLoadCallback(this, request)
                .setTestAdNum(testAdNum)
                .setTestAdType(testAdType)
                .setTestAdSize(testAdSize);
        currentLoader.load();
    }

    @Override
    public final TorchNativeAdLoader setExtras(HashMap extras) {
        // The interface setters delegate to the put/add methods; their raw-typed arguments pass
        // through unchecked.
        return putExtras(extras);
    }

    @Override
    public final TorchNativeAdLoader setKeyWords(HashSet keyWords) {
        return addKeyWords(keyWords);
    }

    @Override
    public final TorchNativeAdLoader setRecomApp(String recomAppName, String recomAppKey) {
        return addRecomApp(recomAppName, recomAppKey);
    }

    @Override
    public final TorchNativeAdLoader setRecomTagIds(HashSet recomTagIds) {
        return addRecomTagIds(recomTagIds);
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

    @Override
    public final TorchNativeAdLoader updateSpace(TorchAdSpace[] spaces) {
        return null;
    }
}
