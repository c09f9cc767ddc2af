package com.ak.torch.core.request;

import android.app.Activity;

import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.net.RequestListener;
import com.ak.torch.comm.semi.ApiSemiNativeActAdapter;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.adapter.AppAd;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request2.AdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the request adapters of the ad APIs: request() sends one ApiAdRequest; the beans of the
 * answer are kept in the bean cache (clicks read them back by key) and handed to the load
 * callback as the ad objects of the adapter's kind, and a failure as its code and message.
 */
public abstract class ApiAdLoader implements RequestListener {
    protected final AdRequest adRequest;
    protected final AdLoadCallback callback;
    private final String url;
    private final String kind;
    private final ApiAdRequest.BeanMaker maker;

    protected ApiAdLoader(AdRequest adRequest, AdLoadCallback callback, String url, String kind, ApiAdRequest.BeanMaker maker) {
        this.adRequest = adRequest;
        this.callback = callback;
        this.url = url;
        this.kind = kind;
        this.maker = maker;
    }

    /**
     * The ad objects handed to the load callback, made from the beans of one answer.
     */
    protected abstract Object wrap(List<AbstractAdBean> beans);

    /**
     * Ads asked for: the request's own count, else the count of the platform space.
     */
    protected int count() {
        return adRequest.getAdCount() > 0 ? adRequest.getAdCount() : adRequest.getMediaInfo().getHeight();
    }

    public void request() {
        new RequestDispatcher(new ApiAdRequest(adRequest, url, kind, count(), maker), this).execute();
    }

    @Override
    public void onPayload(Object payload) {
        AkLog.devDebug("ad api " + kind + " answer: " + payload);
    }

    @Override
    public void onSuccess(List ads) {
        List<AbstractAdBean> beans = (List<AbstractAdBean>) ads;
        for (AbstractAdBean bean : beans) {
            BeanFileCache.saveToFile(bean);
        }
        callback.onRequestSuccess(new AdLoadCallback.AdSuccessResult(wrap(beans)));
    }

    @Override
    public void onError(int code, String message) {
        callback.onRequestFailed(code, message);
    }

    protected final List<TorchNativeAd> nativeAds(List<AbstractAdBean> beans) {
        List<TorchNativeAd> result = new ArrayList<>();
        for (AbstractAdBean bean : beans) {
            result.add(new TorchNativeAd(new AppAd(adRequest.getListener(), bean)));
        }
        return result;
    }

    protected final TorchNativeSplashAd splashAd(List<AbstractAdBean> beans) {
        return new TorchNativeSplashAd(new AppAd(adRequest.getListener(), beans.get(0)));
    }

    /**
     * Semi-native ads: each native ad with the host's activity and the video option.
     */
    public static List<ApiSemiNativeActAdapter> semiNativeOf(AdRequest adRequest, List<TorchNativeAd> ads, Activity activity, TorchVideoOption option) {
        List<ApiSemiNativeActAdapter> result = new ArrayList<>();
        for (TorchNativeAd ad : ads) {
            result.add(new ApiSemiNativeActAdapter(adRequest, new WeakReference<>(activity), ad, option));
        }
        return result;
    }

    /**
     * Express ads: each native ad as a semi-native ad rendered by the SDK into its express layouts.
     */
    public static List<TorchExpressAd> expressOf(AdRequest adRequest, List<TorchNativeAd> ads, Activity activity) {
        List<TorchExpressAd> result = new ArrayList<>();
        for (ApiSemiNativeActAdapter ad : semiNativeOf(adRequest, ads, activity, new TorchVideoOption.Builder().build())) {
            result.add(new TorchExpressAd(activity, ad));
        }
        return result;
    }
}
