package com.lordara.a.uniplugin;

import adu.util.Utils;
import adu.widget.SlideLayout;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lordara.a.AdSdk;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex component that hosts a banner inside the page layout. It shares the static ad and container
 * maps with AdModule.
 */
public class BannerComponent extends WXComponent<RelativeLayout> {

    public String mUnitId;

    public BannerComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    @JSMethod
    public void destroy() {
        AdSdk.BannerAd bannerAd = AdModule.sBannerAds.get(mUnitId);
        if (bannerAd != null) {
            bannerAd.destroy();
            AdModule.sBannerAds.remove(mUnitId);
        }

        SlideLayout bannerAdContainer = AdModule.sBannerAdContainers.get(mUnitId);
        if (bannerAdContainer != null && bannerAdContainer.getParent() != null) {
            ((ViewGroup) bannerAdContainer.getParent()).removeView(bannerAdContainer);
        }
        super.destroy();
    }

    @Override
    public RelativeLayout initComponentHostView(@NonNull Context context) {
        return new RelativeLayout(context);
    }

    /**
     * Runs when the unitId prop is set. It reuses or creates the shared container and starts a
     * load only when no ad is cached.
     */
    @WXComponentProp(name = "unitId")
    public void setUnitId(String unitId) {
        mUnitId = unitId;

        final Activity activity = (Activity)getContext();
        SlideLayout tmp = AdModule.sBannerAdContainers.get(unitId);
        final SlideLayout bannerAdContainer;
        if (tmp == null) {
            bannerAdContainer = new SlideLayout(activity);
            AdModule.sBannerAdContainers.put(unitId, bannerAdContainer);
        } else {
            // An empty reused container means its ad view was lost, so the stale ad is dropped to
            // force a reload.
            if (tmp.getChildCount() == 0) {
                AdModule.sBannerAds.remove(unitId);
            }
            bannerAdContainer = tmp;
        }

        // A container still shown elsewhere, for example by showBannerAd, moves here.
        if (bannerAdContainer.getParent() != null) {
            ((ViewGroup) bannerAdContainer.getParent()).removeView(bannerAdContainer);
        }
        getHostView().addView(bannerAdContainer);

        AdSdk.BannerAd bannerAd = AdModule.sBannerAds.get(unitId);
        if (bannerAd == null) {
            // The sizes come from the component layout, so the banner matches the size the page
            // gives the tag.
            int realWidth = Utils.px2dp(getContext(), getLayoutWidth());
            int realHeight = Utils.px2dp(getContext(), getLayoutHeight());

            AdSdk.getInstance().loadBannerAd(activity, unitId, bannerAdContainer, realWidth, realHeight, new AdSdk.BannerAdListener() {
                @Override
                public void onError(String id, int code, String message) {
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("id", id);
                    tmp.put("event", "onError");
                    tmp.put("code", code);
                    tmp.put("message", message);
                    Map<String, Object> data = new HashMap<>(1);
                    // Every ad event is delivered as one "event" with its payload under "detail".
                    data.put("detail", tmp);
                    fireEvent("event", data);
                }

                @Override
                public void onAdShow(String id) {
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("id", id);
                    tmp.put("event", "onAdShow");
                    Map<String, Object> data = new HashMap<>(1);
                    data.put("detail", tmp);
                    fireEvent("event", data);
                }

                @Override
                public void onAdClick(String id) {
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("id", id);
                    tmp.put("event", "onAdClick");
                    Map<String, Object> data = new HashMap<>(1);
                    data.put("detail", tmp);
                    fireEvent("event", data);
                }

                @Override
                public void onAdClose(String id) {
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("id", id);
                    tmp.put("event", "onAdClose");
                    Map<String, Object> data = new HashMap<>(1);
                    data.put("detail", tmp);
                    fireEvent("event", data);
                }

                @Override
                public void onAdLoad(String id, AdSdk.BannerAd bannerAd) {
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("id", id);
                    tmp.put("event", "onAdLoad");
                    Map<String, Object> data = new HashMap<>(1);
                    data.put("detail", tmp);
                    fireEvent("event", data);

                    // Unlike AdModule, onAdClose here does not destroy the ad, so it stays cached
                    // until destroy().
                    bannerAd.setRefreshInterval(30);
                    AdModule.sBannerAds.put(unitId, bannerAd);
                }
            });
        }
    }
}
