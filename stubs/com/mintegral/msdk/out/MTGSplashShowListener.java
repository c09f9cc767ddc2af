// Stand-in for the com.mintegral.msdk ad SDK: what a shown MTGSplashHandler splash reports.
package com.mintegral.msdk.out;

public interface MTGSplashShowListener {
    void onShowSuccessed();

    void onShowFailed(String reason);

    void onAdClicked();

    void onDismiss(int reason);

    void onAdTick(long millisLeft);
}
