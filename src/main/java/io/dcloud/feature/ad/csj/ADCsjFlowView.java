package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADFlowView;

import org.json.JSONObject;

/**
 * 穿山甲信息流广告视图：绑定 getADs 返回的一条广告，模板广告渲染到 AdFlowView 中
 */
public class ADCsjFlowView implements IADFlowView {
    private static final String TAG = "ADCsjFlowView";

    private final AdFlowView mAdFlowView;
    private final String mAdpid;
    private final String mFlowAdId;
    private Object mAdData;

    public ADCsjFlowView(AdFlowView adFlowView, String adpid, String flowAdId) {
        mAdFlowView = adFlowView;
        mAdpid = adpid;
        mFlowAdId = flowAdId;
    }

    /** Logs a report of an ad: type 40 it was shown, 41 it was clicked. */
    public static void commitRewardData(Activity activity, int type, String adpid, String dcloudAdid) {
        Logger.d(TAG, "report " + type + " adpid=" + adpid + " dcloud=" + dcloudAdid);
    }

    @Override
    public Object getADData() {
        return mAdData;
    }

    /** A feed ad is only held (JS lays it out); a template ad is rendered and added to the view. */
    @Override
    public void bind(JSONObject adEntry) {
        mAdData = ADCsjModule.getTTFeedAdById(adEntry.optInt("__id", -1));
        if (!(mAdData instanceof TTNativeExpressAd)) {
            return;
        }
        final Context context = mAdFlowView.getContext();
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        TTNativeExpressAd ad = (TTNativeExpressAd) mAdData;
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                commitRewardData(activity, 41, mAdpid, mFlowAdId);
            }

            @Override
            public void onAdShow(View view, int type) {
                commitRewardData(activity, 40, mAdpid, mFlowAdId);
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                Logger.d(TAG, "render fail " + code + " " + message);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                mAdFlowView.removeAllViews();
                mAdFlowView.addView(view);
            }
        });
        ad.render();
    }
}
