// Stand-in for the com.mob68.ad ad SDK: a reward video, loaded as soon as it is made. The load
// answers later on the main looper: a unit id that is empty or not all digits answers
// onAdFailed, any other onAdPreSuccess and then onAdSuccess, after which isReady is true. showAd
// plays the video over the window in one-second steps: onVideoPlayStart, at its end after
// SECONDS onVideoPlayComplete and onReward({appId, unitId}), and a second later the view goes
// with onVideoPlayClose. A click on it answers onAdClick.
package com.mob68.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob68.ad.listener.IRewardVideoAdListener;

import java.util.HashMap;

public class RewardVideoAd {
    /** Seconds the video runs. */
    public static final int SECONDS = 5;
    private final Activity activity;
    private final String appId;
    private final String unitId;
    private final IRewardVideoAdListener listener;
    private boolean ready;

    /** secret signs the SDK's requests to its service; the stand-in sends none. */
    public RewardVideoAd(Activity activity, String appId, final String unitId, String secret, final IRewardVideoAdListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.unitId = unitId;
        this.listener = listener;
        later(0, new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId) || !TextUtils.isDigitsOnly(unitId)) {
                    listener.onAdFailed("unknown ad unit: " + unitId);
                    return;
                }
                listener.onAdPreSuccess();
                later(0, new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                        listener.onAdSuccess();
                    }
                });
            }
        });
    }

    private static void later(long delayMs, Runnable step) {
        new Handler(Looper.getMainLooper()).postDelayed(step, delayMs);
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays a ready video once; while not ready this does nothing. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        final ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        final TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(System.currentTimeMillis());
            }
        });
        window.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int left = SECONDS; left >= 0; left--) {
            final int secondsLeft = left;
            later((SECONDS - left) * 1000L, new Runnable() {
                @Override
                public void run() {
                    view.setText("Reward video " + unitId + " " + secondsLeft + " s");
                    if (secondsLeft == SECONDS) {
                        listener.onVideoPlayStart();
                    } else if (secondsLeft == 0) {
                        listener.onVideoPlayComplete();
                        HashMap<String, String> reward = new HashMap<>();
                        reward.put("appId", appId);
                        reward.put("unitId", unitId);
                        listener.onReward(reward);
                    }
                }
            });
        }
        later((SECONDS + 1) * 1000L, new Runnable() {
            @Override
            public void run() {
                window.removeView(view);
                listener.onVideoPlayClose(System.currentTimeMillis());
            }
        });
    }
}
