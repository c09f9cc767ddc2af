package com.ak.torch.base.util;

import android.text.TextUtils;

/**
 * Helpers for ad spaces.
 */
public final class AdUtils {
    /**
     * The platform space id of a space's default ("max") request: the space id, with the given
     * suffix when there is one.
     */
    public static String buildMaxSpace(String spaceId, String suffix) {
        return TextUtils.isEmpty(suffix) ? spaceId : spaceId + "_" + suffix;
    }
}
