// Stand-in for the com.baidu.mobads ad SDK: an interstitial. loadAd answers onAdReady, or
// onAdFailed for an unknown unit id (see AdStandIn: known ids are non-empty and all digits).
// showAd puts the ad over the window and answers onAdPresent; a click on it answers onAdClick,
// its close button takes it away and answers onAdDismissed.
package com.baidu.mobads;

import android.app.Activity;
import android.view.View;

import adstandin.AdStandIn;

public class InterstitialAd {
    private final String unitId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private View shown;

    public InterstitialAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!AdStandIn.known(unitId)) {
                    listener.onAdFailed(AdStandIn.unknown(unitId));
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    /** Shows a loaded ad once; before it is loaded, or after it was shown, this does nothing. */
    public void showAd(Activity activity) {
        if (!ready || destroyed) {
            return;
        }
        ready = false;
        shown = AdStandIn.view(activity, "Interstitial " + unitId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(InterstitialAd.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStandIn.remove(shown);
                listener.onAdDismissed();
            }
        });
        AdStandIn.cover(activity, shown);
        listener.onAdPresent();
    }

    public void destroy() {
        destroyed = true;
        AdStandIn.remove(shown);
    }
}
