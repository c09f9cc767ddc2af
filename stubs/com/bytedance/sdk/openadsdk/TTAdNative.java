// Stand-in for the CSJ (Pangle) ad SDK's loader. No ad service is reached: each load answers on the
// main thread through the listener it is given, computed from its slot. It needs a started SDK (an
// app id) and a code id of digits (CSJ code ids are numbers); it hands out as many ads as the slot
// asks for, at least one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int ERROR_NOT_STARTED = 1;
    private static final int ERROR_EMPTY_CODE_ID = 2;
    private static final int ERROR_UNKNOWN_CODE_ID = 3;
    private static final String[] MESSAGES = {"", "the SDK is not started", "empty code id", "unknown code id"};

    /** What each load answers when it fails. */
    public interface LoadListener {
        void onError(int code, String message);
    }

    public interface FeedAdListener extends LoadListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener extends LoadListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener extends LoadListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface SplashAdListener extends LoadListener {
        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    private static int errorOf(AdSlot slot) {
        if (TTAdSdk.config == null || TextUtils.isEmpty(TTAdSdk.config.appId)) {
            return ERROR_NOT_STARTED;
        }
        if (TextUtils.isEmpty(slot.codeId)) {
            return ERROR_EMPTY_CODE_ID;
        }
        return TextUtils.isDigitsOnly(slot.codeId) ? 0 : ERROR_UNKNOWN_CODE_ID;
    }

    /** Runs load on the main thread when the slot can load; else answers onError with what is wrong. */
    private void answer(final AdSlot slot, final LoadListener listener, final Runnable load) {
        main.post(new Runnable() {
            @Override
            public void run() {
                int error = errorOf(slot);
                if (error != 0) {
                    listener.onError(error, MESSAGES[error]);
                    return;
                }
                load.run();
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTFeedAd(slot, i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTNativeExpressAd(context, slot, i));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot, main));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId));
            }
        });
    }
}
