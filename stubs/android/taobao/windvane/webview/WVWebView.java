// Stand-in for the WindVane hybrid web container's web view (android.taobao.windvane), a host that
// can't be had: a real WebView that the page-API plugins can reply through.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebView;

public class WVWebView extends WebView implements IWVWebView {
    public WVWebView(Context context) {
        super(context);
    }
}
