// Stand-in for the GDT (com.qq.e) ad SDK's template (express) ad loader: loadAD answers on the main
// looper with as many ad views as asked (at least one) of the accepted size; an unknown app or
// position id (empty or not all digits) answers onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    private final Context context;
    private final int widthDp, heightDp;
    private final String appId, posId;
    private final NativeExpressADListener listener;

    /** A height of 0 or less asks for the SDK's own height, half the width. */
    public NativeExpressAD(Context context, int widthDp, int heightDp, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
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
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    views.add(new NativeExpressADView(context, "GDT template ad " + (i + 1) + " of position " + posId,
                            widthDp, heightDp > 0 ? heightDp : widthDp / 2, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }
}
