// Stand-in for the com.baidu.mobad ad SDK: a feed ad request. makeRequest answers onNativeLoad
// with BATCH XAdNativeResponse, titled by the unit id and their place, or onNativeFail for an
// unknown unit id (adstandin.AdStandIn: known ids are non-empty and all digits). A click
// on a response answers onAdClick. After destroy nothing answers.
package com.baidu.mobad.feeds;

import android.app.Activity;

import adstandin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {
    /** Ads in one answer. */
    public static final int BATCH = 3;
    private final String unitId;
    final FeedLpCloseListener listener;
    boolean destroyed;

    public BaiduNative(Activity activity, String unitId, FeedLpCloseListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!AdStandIn.known(unitId)) {
                    listener.onNativeFail(NativeErrorCode.UNKNOWN_UNIT);
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>(BATCH);
                for (int i = 1; i <= BATCH; i++) {
                    responses.add(new XAdNativeResponse(BaiduNative.this, "Feed " + unitId + " #" + i));
                }
                listener.onNativeLoad(responses);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface FeedLpCloseListener {
        void onAdClick();

        void onNativeFail(NativeErrorCode code);

        void onNativeLoad(List<NativeResponse> responses);

        void onLpClosed();
    }
}
