// Stand-in for the SecurityGuard device-security service's error (com.alibaba.wireless.security.open),
// which can't be had on this machine.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
