/*
 * Presents a loaded native ad as an AdSdk.NativeExpressAd, reading its view, id and handler from
 * the listener adapter that produced it.
 */
package ad.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lordara.a.AdSdk;

public class NativeAdWrapper implements AdSdk.NativeExpressAd {
    public final NativeListenerAdapter outer;


    public NativeAdWrapper(NativeListenerAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void render(ViewGroup parent) {
        View view = outer.handler.getAdViewGroup();
        // A view can have only one parent, so the ad view is detached from any earlier container
        // before it becomes parent's sole child.
        if (view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
        parent.removeAllViews();
        parent.addView(view);
    }

    @Override
    public String getId() {
        return outer.id;
    }

    @Override
    public void destroy() {
        outer.handler.release();
    }
}
