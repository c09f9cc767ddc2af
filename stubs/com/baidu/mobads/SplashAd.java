// Stand-in for the com.baidu.mobads ad SDK: a splash, loaded and shown in container as soon as
// it is made. An unknown unit id (see AdStandIn: known ids are non-empty and all digits) or a
// missing container answers onAdFailed. Shown, it answers onAdPresent, counts AdStandIn.SECONDS
// down and then leaves with onAdDismissed; its skip button leaves at once, and a click on it
// answers onAdClick when the splash is clickable.
package com.baidu.mobads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import adstandin.AdStandIn;

import java.util.function.IntConsumer;

public class SplashAd {
    private final ViewGroup container;
    private final SplashLpCloseListener listener;
    private FrameLayout view;

    public SplashAd(final Activity activity, ViewGroup container, SplashLpCloseListener listener, final String unitId, final boolean clickable) {
        this.container = container;
        this.listener = listener;
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.known(unitId)) {
                    SplashAd.this.listener.onAdFailed(AdStandIn.unknown(unitId));
                } else if (SplashAd.this.container == null) {
                    SplashAd.this.listener.onAdFailed("no container for the splash");
                } else {
                    show(activity, unitId, clickable);
                }
            }
        });
    }

    private void show(Activity activity, final String unitId, boolean clickable) {
        view = AdStandIn.view(activity, "Splash " + unitId, clickable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        } : null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        AdStandIn.countdown(new IntConsumer() {
            @Override
            public void accept(int left) {
                if (view.getParent() == container) {
                    ((TextView) view.getChildAt(0)).setText("Splash " + unitId + " " + left + " s");
                    if (left == 0) {
                        dismiss();
                    }
                }
            }
        });
    }

    private void dismiss() {
        if (view.getParent() == container) {
            container.removeView(view);
            listener.onAdDismissed();
        }
    }
}
