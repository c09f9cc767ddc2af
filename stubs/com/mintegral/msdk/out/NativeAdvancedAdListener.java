// Stand-in for the com.mintegral.msdk ad SDK: what an MTGNativeAdvancedHandler reports.
package com.mintegral.msdk.out;

public interface NativeAdvancedAdListener {
    void closeFullScreen();

    void onLeaveApp();

    void showFullScreen();

    void onClose();

    void onLoadSuccessed();

    void onLoadFailed(String reason);

    void onLogImpression();

    void onClick();
}
