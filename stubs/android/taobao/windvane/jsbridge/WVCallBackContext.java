// Stand-in for the WindVane hybrid web container's callback context (android.taobao.windvane), a
// host that can't be had: hands each reply of a page-API call back to the page, on the main thread,
// by calling the page's window.onBridgeReply(callbackId, ok, reply).
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final IWVWebView webView;
    private final String callbackId;

    public WVCallBackContext(IWVWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        result.setSuccess();
        reply(true, result);
    }

    public void error(WVResult result) {
        reply(false, result);
    }

    private void reply(boolean ok, WVResult result) {
        final String script = "window.onBridgeReply&&window.onBridgeReply("
                + JSONObject.quote(callbackId) + "," + ok + "," + result.toJsonString() + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
