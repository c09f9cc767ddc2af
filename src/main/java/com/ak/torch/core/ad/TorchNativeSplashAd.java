/*
 * Splash variant of TorchNativeAd that adds linked-ad queries, a skip-click listener and video
 * event listening. The linked queries give false or an empty string unless the adapter is a
 * LinkedNativeAdapter. setVideoListener wraps the listener in a SplashVideoCallback bound to this
 * ad, so each video event names this object.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.base.adapter.LinkedNativeAdapter;
import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.common.presenter.TorchVideoListener;

public class TorchNativeSplashAd extends TorchNativeAd {
    public TorchNativeSplashAd(AdCacheEntry mNativeAdapter) {
        super(mNativeAdapter);
    }

    /**
     * 是否是联动广告
     */
    public boolean isLinked() {
        return mNativeAdapter instanceof LinkedNativeAdapter
                && ((LinkedNativeAdapter) mNativeAdapter).isLinked();
    }

    /**
     * 获取联动图片
     */
    public String getLinkedImage() {
        return mNativeAdapter instanceof LinkedNativeAdapter
                ? ((LinkedNativeAdapter) mNativeAdapter).getLinkedImage()
                : "";
    }

    /**
     * 设置跳过点击监听器
     */
    public void setOnSkipClickListener(OnSkipClickListener mClickListener) {
        // Null is ignored, so a listener already set on the adapter stays in place.
        if (mClickListener != null) {
            mNativeAdapter.setOnSkipClickListener(mClickListener);
        }
    }

    /**
     * 设置视频事件监听器
     */
    public void setVideoListener(final TorchVideoListener<TorchNativeSplashAd> listener) {
        if (listener != null) {
            mNativeAdapter.setVideoListener(new SplashVideoCallback(this,listener));
        }
    }
}
