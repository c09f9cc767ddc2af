/*
 * Forwards the vendor's express-ad interaction callbacks for one native ad to the caller's
 * NativeCallback under that ad's id. Clicks, shows and render failures are passed on, the failures
 * with the vendor's code and message.
 */
package ad.adapter;

import android.view.View;

import com.lordara.a.KeepClassMembers;

public class NativeAdEventListener extends KeepClassMembers {
    private final NativeExpressCallback callback;
    private final String id;

    public NativeAdEventListener(NativeExpressCallback callback, String id) {
        this.callback = callback;
        this.id = id;
    }

    public void onAdClicked(View view, int type) {
        callback.listener.onAdClick(id);
    }

    public void onAdShow(View view, int type) {
        callback.listener.onAdShow(id);
    }

    public void onRenderFail(View view, String msg, int code) {
        callback.listener.onError(id, code, msg);
    }

    /**
     * Render success needs no report.
     */
    public void onRenderSuccess(View view, float width, float height) {
        // do nothing
    }
}
