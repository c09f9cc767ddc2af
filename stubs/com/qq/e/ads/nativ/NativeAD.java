// Stand-in for the GDT (com.qq.e) ad SDK's native ad loader. No ad service is reached: loadAD
// answers later on the main looper with as many ads as asked (at least one), made from the
// position id; an unknown app or position id (empty or not all digits) answers onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

public class NativeAD {
    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> ads);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final String appId, posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.check(appId, posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new NativeADDataRef(context, posId, i));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
