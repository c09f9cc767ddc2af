// Stand-in for the com.baidu.mobads ad SDK: what a SplashAd reports.
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onLpClosed();
}
