// Stand-in for the com.baidu.mobad ad SDK: a feed ad. There is no ad service to count an
// impression; a click answers the request's onAdClick unless the request was destroyed.
package com.baidu.mobad.feeds;

import android.view.View;

public class XAdNativeResponse implements NativeResponse {
    private final BaiduNative request;
    public final String title;

    XAdNativeResponse(BaiduNative request, String title) {
        this.request = request;
        this.title = title;
    }

    @Override
    public void recordImpression(View view) {
    }

    @Override
    public void handleClick(View view) {
        if (!request.destroyed) {
            request.listener.onAdClick();
        }
    }
}
