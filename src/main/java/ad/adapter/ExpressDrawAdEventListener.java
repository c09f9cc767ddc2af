/*
 * Receives the vendor's express-ad interaction callbacks for one draw ad and reports clicks, shows
 * and render failures to the caller's listener under the ad's id. Render success is ignored.
 */
package ad.adapter;

import android.view.View;

import com.lordara.a.KeepClassMembers;

public class ExpressDrawAdEventListener extends KeepClassMembers {
    private final DrawAdLoadCallback callback;
    private final String id;

    public ExpressDrawAdEventListener(DrawAdLoadCallback callback, String id) {
        this.callback = callback;
        this.id = id;
    }

    public void onAdClicked(View view, int type) {
        callback.listener.onAdClick(id);
    }

    public void onAdShow(View view, int type) {
        callback.listener.onAdShow(id);
    }

    /**
     * The vendor's code and message are passed on unchanged.
     */
    public void onRenderFail(View view, String msg, int code) {
        callback.listener.onError(id, code, msg);
    }

    @SuppressWarnings("unused")
    public void onRenderSuccess(View view, float width, float height) {
        // do nothing
    }
}
