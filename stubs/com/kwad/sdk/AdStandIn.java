// Stand-in for the com.kwad.sdk ad SDK: what its ads share (stubs/adstandin/AdStandIn.java).
// A unit (pos) id is known when it is positive; a load of any other id answers the listener's
// onError with UNKNOWN_UNIT. Answers come later on the main looper, as the SDK's do.
package com.kwad.sdk;

public final class AdStandIn extends adstandin.AdStandIn {
    /** The error code of a load of an unknown unit id. */
    public static final int UNKNOWN_UNIT = 1001;

    public static boolean known(long unitId) {
        return unitId > 0;
    }
}
