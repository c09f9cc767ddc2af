// Stand-in for the CSJ (Pangle) ad SDK's splash ad: a plain ad view that counts AdStandIn.SECONDS
// seconds down once shown and then times out; a click on it or on its skip button fires the
// listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.IntConsumer;

import adstandin.AdStandIn;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final FrameLayout view;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context, String codeId) {
        view = AdStandIn.view(context, "CSJ splash " + codeId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended && listener != null) {
                    ended = true;
                    listener.onAdSkip();
                }
            }
        });
        AdStandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                AdStandIn.countdown(new IntConsumer() {
                    @Override
                    public void accept(int left) {
                        if (ended) return;
                        ((TextView) view.getChildAt(1)).setText(left + " s ×");
                        if (left == 0 && listener != null) {
                            ended = true;
                            listener.onAdTimeOver();
                        }
                    }
                });
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
