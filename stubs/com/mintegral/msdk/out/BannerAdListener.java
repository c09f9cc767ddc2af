// Stand-in for the com.mintegral.msdk ad SDK: what an MTGBannerView reports.
package com.mintegral.msdk.out;

public interface BannerAdListener {
    void closeFullScreen();

    void onLeaveApp();

    void showFullScreen();

    void onCloseBanner();

    void onLoadSuccessed();

    void onLoadFailed(String reason);

    void onLogImpression();

    void onClick();
}
