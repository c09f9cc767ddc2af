// Stand-in for the com.mintegral.msdk ad SDK: what an MTGNativeAdvancedHandler reports.
package com.mintegral.msdk.out;

public interface NativeAdvancedAdListener extends AdStandIn.AdListener {
    void onClose();
}
