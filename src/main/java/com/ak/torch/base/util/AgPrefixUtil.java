/*
 * Adds an "ag" prefix to an id that lacks one, so "123" becomes "ag123"; null or empty input gives
 * null.
 */
package com.ak.torch.base.util;

import android.text.TextUtils;

public final class AgPrefixUtil {
    public static String withAgPrefix(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        return placementId.startsWith("ag") ? placementId : "ag" + placementId;
    }
}
