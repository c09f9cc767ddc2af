package com.ak.torch.base.listener;

/**
 * Host hook that opens an ad's click URL itself instead of the SDK.
 */
public interface OnAdProxyUrlListener {
    void onOpenUrl(String key, String url);
}
