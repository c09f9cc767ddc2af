// Stand-in for the com.mintegral.msdk ad SDK: what an MTGBannerView reports.
package com.mintegral.msdk.out;

public interface BannerAdListener extends AdStandIn.AdListener {
    void onCloseBanner();
}
