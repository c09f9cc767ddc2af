// Stand-in for the com.mintegral.msdk ad SDK: how the load of an MTGSplashHandler ends.
package com.mintegral.msdk.out;

public interface MTGSplashLoadListener {
    void onLoadSuccessed(int imageType);

    void onLoadFailed(String reason, int imageType);
}
