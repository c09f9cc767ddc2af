// Stand-in for the GDT (com.qq.e) ad SDK's error of a failed load: a code and a message.
package com.qq.e.comm.util;

import adstandin.AdStandIn;

public class AdError {
    /** A load whose app id or position id is empty or not all digits. */
    private static final int UNKNOWN_POSITION = 5004;

    private final int code;
    private final String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return message;
    }

    /** Null when appId and posId are known (non-empty, all digits), else the error a load answers. */
    public static AdError check(String appId, String posId) {
        return AdStandIn.known(appId) && AdStandIn.known(posId) ? null : new AdError(UNKNOWN_POSITION, "unknown position: " + posId);
    }
}
