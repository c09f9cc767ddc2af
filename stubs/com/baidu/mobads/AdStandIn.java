// Stand-in for the com.baidu.mobads ad SDK: what its ads share (stubs/adstandin/AdStandIn.java).
// A unit (ad place) id is known when it is non-empty and all digits; a load of any other id
// answers the listener's error. Answers come later on the main looper, as the SDK's do.
package com.baidu.mobads;

import android.text.TextUtils;

public final class AdStandIn extends adstandin.AdStandIn {
    public static boolean known(String unitId) {
        return !TextUtils.isEmpty(unitId) && TextUtils.isDigitsOnly(unitId);
    }
}
