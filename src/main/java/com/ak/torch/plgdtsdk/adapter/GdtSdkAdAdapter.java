package com.ak.torch.plgdtsdk.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.util.AkInsertViewUtil;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.adapter.DefNativeAdAdapter;
import com.ak.torch.core.view.GdtStubView;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;

/**
 * A native ad of the GDT SDK. Shown in a view group, the group's views are wrapped in a
 * GdtStubView inside the SDK's NativeAdContainer, so the SDK sees the showing and the clicks; each
 * is reported as the SDK tells it. A click the host reports itself also goes to the SDK.
 */
public class GdtSdkAdAdapter extends DefNativeAdAdapter {
    private final NativeADDataRef ad;
    private boolean bound;

    public GdtSdkAdAdapter(StrategyConfig.SpaceConfig space, AdInfo info, NativeADDataRef ad) {
        super(space, info, 0);
        this.ad = ad;
    }

    @Override
    public void onAdShowed(final View adView, final boolean showControl, final int autoControl) {
        if (adView instanceof ViewGroup && !bound) {
            bound = true;
            ViewGroup root = (ViewGroup) adView;
            final GdtStubView stub = new GdtStubView(root.getContext());
            AkInsertViewUtil.moveChildrenInto(root, stub);
            NativeAdContainer container = new NativeAdContainer(root.getContext());
            AkInsertViewUtil.moveChildrenInto(root, container);
            ad.bindAdToView(container, Collections.<View>singletonList(stub), new NativeADDataRef.NativeADEventListener() {
                @Override
                public void onADExposed() {
                    GdtSdkAdAdapter.super.onAdShowed(adView, showControl, autoControl);
                }

                @Override
                public void onADClicked() {
                    GdtSdkAdAdapter.super.onAdClick(null, stub, 0, null, null, null);
                }
            });
            return;
        }
        ad.onExposured(adView);
        super.onAdShowed(adView, showControl, autoControl);
    }

    @Override
    public void onAdClick(Activity activity, View clickTouchView, int tempId, ActionCallBack action, Point downPoint, Point upPoint) {
        ad.onClicked(clickTouchView);
        super.onAdClick(activity, clickTouchView, tempId, action, downPoint, upPoint);
    }
}
