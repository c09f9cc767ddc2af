// Stand-in for the com.mintegral.msdk ad SDK: what its ads share (stubs/adstandin/AdStandIn.java).
// A unit id is known when it is non-empty and all digits (the placement id is not checked); a
// load of any other unit answers the listener's failure. Answers come later on the main looper,
// as the SDK's do.
package com.mintegral.msdk.out;

import android.text.TextUtils;

final class AdStandIn extends adstandin.AdStandIn {
    static boolean known(String unitId) {
        return !TextUtils.isEmpty(unitId) && TextUtils.isDigitsOnly(unitId);
    }
}
