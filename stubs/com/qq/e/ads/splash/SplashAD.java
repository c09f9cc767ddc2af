// Stand-in for the GDT (com.qq.e) ad SDK's splash ad: fetchAndShowIn puts a plain ad view in the
// container, counts AdStandIn.SECONDS seconds down on the main looper and then dismisses it; a
// click on it or on its skip button fires the listener. An unknown app or position id (empty or
// not all digits) answers onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.function.IntConsumer;

import adstandin.AdStandIn;

public class SplashAD {
    public interface SplashADListener {
        void onADPresent();

        void onADClicked();

        void onADTick(long millisLeft);

        void onADDismissed();

        void onNoAD(AdError error);
    }

    private final Activity activity;
    private final String appId, posId;
    private final SplashADListener listener;
    private boolean dismissed;
    private FrameLayout view;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.check(appId, posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                view = AdStandIn.view(activity, "GDT splash " + posId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                AdStandIn.countdown(new IntConsumer() {
                    @Override
                    public void accept(int left) {
                        if (dismissed) {
                            return;
                        }
                        ((TextView) view.getChildAt(1)).setText(left + " s ×");
                        listener.onADTick(left * 1000L);
                        if (left == 0) {
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            AdStandIn.remove(view);
            listener.onADDismissed();
        }
    }
}
