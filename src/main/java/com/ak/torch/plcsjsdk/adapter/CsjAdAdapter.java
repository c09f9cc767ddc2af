package com.ak.torch.plcsjsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.core.adapter.DefNativeAdAdapter;
import com.ak.torch.plcsjsdk.CoverView;
import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * A feed ad of the CSJ SDK. Shown in a view group, a CoverView is laid over the group and
 * registered with the SDK, which sees the showing and takes the clicks; each is reported as the
 * SDK tells it.
 */
public class CsjAdAdapter extends DefNativeAdAdapter {
    private final TTFeedAd ad;
    private boolean bound;

    public CsjAdAdapter(StrategyConfig.SpaceConfig space, AdInfo info, TTFeedAd ad) {
        super(space, info, 0);
        this.ad = ad;
    }

    @Override
    public void onAdShowed(final View adView, final boolean showControl, final int autoControl) {
        if (adView instanceof ViewGroup && !bound) {
            bound = true;
            ViewGroup root = (ViewGroup) adView;
            CoverView cover = new CoverView(root.getContext());
            root.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ad.registerViewForInteraction(root, cover, new TTFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTFeedAd feedAd) {
                    CsjAdAdapter.super.onAdClick(null, view, 0, null, null, null);
                }

                @Override
                public void onAdShow(TTFeedAd feedAd) {
                    CsjAdAdapter.super.onAdShowed(adView, showControl, autoControl);
                }
            });
            return;
        }
        super.onAdShowed(adView, showControl, autoControl);
    }
}
