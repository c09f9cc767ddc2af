// Stand-in for the com.mintegral.msdk ad SDK: a splash, loaded and shown in one step.
// loadAndShow answers later on the main looper: an unknown unit id (AdStandIn: known ids are
// non-empty and all digits) answers onLoadFailed, else onLoadSuccessed; a missing container then
// answers onShowFailed, else the splash fills it and answers onShowSuccessed, onAdTick each
// second of AdStandIn.SECONDS and onDismiss(ENDED) at 0. A click answers onAdClicked; its skip
// button takes it away at once with onDismiss(SKIPPED).
package com.mintegral.msdk.out;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.IntConsumer;

public class MTGSplashHandler {
    /** The image type the stand-in's splashes report. */
    public static final int IMAGE = 1;
    public static final int SKIPPED = 1;
    public static final int ENDED = 2;
    private final String unitId;
    private MTGSplashLoadListener loadListener;
    private MTGSplashShowListener showListener;
    private ViewGroup container;
    private FrameLayout view;

    public MTGSplashHandler(String placementId, String unitId) {
        this.unitId = unitId;
    }

    /** The stand-in answers at once, within any time-out. */
    public void setLoadTimeOut(long seconds) {
    }

    public void setSplashLoadListener(MTGSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MTGSplashShowListener listener) {
        showListener = listener;
    }

    public void loadAndShow(final ViewGroup container) {
        this.container = container;
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.known(unitId)) {
                    loadListener.onLoadFailed(AdStandIn.unknown(unitId), IMAGE);
                    return;
                }
                loadListener.onLoadSuccessed(IMAGE);
                if (container == null) {
                    showListener.onShowFailed("no container for the splash");
                } else {
                    show();
                }
            }
        });
    }

    private void show() {
        view = AdStandIn.view(container.getContext(), "Splash " + unitId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListener.onAdClicked();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(SKIPPED);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showListener.onShowSuccessed();
        AdStandIn.countdown(new IntConsumer() {
            @Override
            public void accept(int left) {
                if (view.getParent() != container) {
                    return;
                }
                ((TextView) view.getChildAt(0)).setText("Splash " + unitId + " " + left + " s");
                showListener.onAdTick(left * 1000L);
                if (left == 0) {
                    dismiss(ENDED);
                }
            }
        });
    }

    private void dismiss(int reason) {
        if (view.getParent() == container) {
            container.removeView(view);
            showListener.onDismiss(reason);
        }
    }
}
