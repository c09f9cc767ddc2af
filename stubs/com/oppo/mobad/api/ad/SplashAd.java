// Stand-in for the OPPO (com.oppo.mobad) ad SDK's splash ad: made with an activity, it puts a
// plain ad view over the window on the main looper, counts AdStandIn.SECONDS seconds down and then
// dismisses it; a click on it or its skip button fires the listener. Without a started SDK, or with
// a position id that is empty or not all digits, it answers onAdFailed.
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oppo.mobad.api.MobAdManager;

import java.util.function.IntConsumer;

import adstandin.AdStandIn;

public class SplashAd {
    public interface ISplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);
    }

    private final ISplashAdListener listener;
    private FrameLayout view;
    private boolean dismissed;

    public SplashAd(final Activity activity, final String posId, final ISplashAdListener listener) {
        this.listener = listener;
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (!MobAdManager.getInstance().isInited()) {
                    listener.onAdFailed("the SDK is not started");
                    return;
                }
                if (!AdStandIn.known(posId)) {
                    listener.onAdFailed(AdStandIn.unknown(posId));
                    return;
                }
                view = AdStandIn.view(activity, "OPPO splash " + posId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        destroyAd();
                    }
                });
                AdStandIn.cover(activity, view);
                listener.onAdShow();
                AdStandIn.countdown(new IntConsumer() {
                    @Override
                    public void accept(int left) {
                        if (!dismissed) {
                            ((TextView) view.getChildAt(1)).setText(left + " s ×");
                            if (left == 0) {
                                destroyAd();
                            }
                        }
                    }
                });
            }
        });
    }

    /** Takes the ad off the window and tells the listener once. */
    private void destroyAd() {
        if (!dismissed && view != null) {
            dismissed = true;
            AdStandIn.remove(view);
            listener.onAdDismissed();
        }
    }
}
