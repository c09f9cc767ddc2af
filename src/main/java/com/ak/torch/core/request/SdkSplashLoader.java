package com.ak.torch.core.request;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.adapter.DefNativeAdAdapter;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.core.view.TorchRenderSplashAdRootView;

/**
 * Base of the render splash adapters over the ad SDKs, which show the splash themselves: the
 * SDK's view goes into a TorchRenderSplashAdRootView over the activity's content. Its showing
 * ends the load (a TorchNativeSplashAd for the report) and, like its clicks and its close, is
 * reported and told to the host's TorchAdViewListener; the SDK's failure is the load's failure.
 */
public abstract class SdkSplashLoader implements AdLoader {
    protected final AdRequest adRequest;
    protected final Activity activity;
    protected final String posId;
    private final AdLoadCallback callback;
    private final TorchAdViewListener listener;
    private DefNativeAdAdapter tracker;
    private TorchRenderSplashAdRootView root;
    private boolean shown, closed;

    protected SdkSplashLoader(AdRequest adRequest, Activity activity, String posId, AdLoadCallback callback, TorchAdViewListener listener) {
        this.adRequest = adRequest;
        this.activity = activity;
        this.posId = posId;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Lays a new root view over the activity's content for the SDK's view.
     */
    protected final TorchRenderSplashAdRootView attachRoot() {
        root = new TorchRenderSplashAdRootView(activity);
        activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private void detachRoot() {
        if (root != null && root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    protected final void shown(View view) {
        if (shown) {
            return;
        }
        shown = true;
        tracker = new DefNativeAdAdapter(adRequest.getListener(), SdkAdInfo.build(adRequest, 0, "splash", posId, "", ""), 0);
        if (root != null) {
            root.bindAd();
        }
        callback.onRequestSuccess(new AdLoadCallback.AdSuccessResult(new TorchNativeSplashAd(tracker)));
        tracker.onAdShowed(view, false, 0);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    protected final void clicked(View view) {
        if (tracker != null) {
            tracker.onAdClick(activity, view, 0, null, null, null);
        }
        if (listener != null) {
            listener.onAdClick();
        }
    }

    protected final void closed() {
        if (closed) {
            return;
        }
        closed = true;
        if (root != null) {
            root.closeAd();
        }
        detachRoot();
        if (tracker != null) {
            tracker.onAdClosed(0);
        }
        if (listener != null) {
            listener.onAdClose();
        }
    }

    protected final void failed(int code, String message) {
        detachRoot();
        callback.onRequestFailed(code, message);
    }
}
