/*
 * Wraps one feed response and its prebuilt FeedNativeView as an AdSdk.NativeExpressAd. render
 * moves the view into the caller's container, records the impression, wires clicks through
 * ClickListener and reports onAdShow with this item's id.
 */
package ad.adapter;

import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.lordara.a.AdSdk;

public class NativeAdItem implements AdSdk.NativeExpressAd {
    public final NativeLoadListener listener;
    public final String id;
    public final FeedNativeView view;
    public final NativeResponse nativeResponse;

    public NativeAdItem(NativeLoadListener loadListener, String id, FeedNativeView feedNativeView, NativeResponse nativeResponse) {
        this.listener = loadListener;
        this.id = id;
        this.view = feedNativeView;
        this.nativeResponse = nativeResponse;
    }

    @Override
    public void destroy() {
        // Destroys the shared request object in the listener, not just this item, so it affects
        // every item from the same load.
        this.listener.natives[0].destroy();
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void render(ViewGroup viewGroup) {
        // A View can have only one parent, so the view is detached from its old parent first or
        // addView would throw.
        if (this.view.getParent() != null) {
            ((ViewGroup) this.view.getParent()).removeView(this.view);
        }
        viewGroup.removeAllViews();
        viewGroup.addView(this.view);
        this.nativeResponse.recordImpression(viewGroup);
        this.view.setOnClickListener(new ClickListener(this, viewGroup));
        this.listener.callback.onAdShow(this.id);
    }
}
