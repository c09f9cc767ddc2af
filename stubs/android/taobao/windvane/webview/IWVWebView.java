// Stand-in for the WindVane hybrid web container's web view type (android.taobao.windvane), a host
// that can't be had: what the page-API plugins hold and reply through.
package android.taobao.windvane.webview;

import android.webkit.ValueCallback;

public interface IWVWebView {
    /** Runs script in the page, as WebView.evaluateJavascript does. */
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
