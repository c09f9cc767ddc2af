/*
 * Turns native-ad SDK events into AdLoader.NativeCallback calls tagged with the request id. A
 * successful load is wrapped in a NativeAdWrapper so callers can render or release it. The id and
 * handler are kept as fields because the wrapper reads them later.
 */
package ad.adapter;

import com.lordara.a.AdSdk;
import com.mintegral.msdk.out.MTGNativeAdvancedHandler;
import com.mintegral.msdk.out.NativeAdvancedAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeListenerAdapter implements NativeAdvancedAdListener {
    public final String id;
    public final MTGNativeAdvancedHandler handler;
    public final AdLoader.NativeCallback listener;

    public NativeListenerAdapter(MintegralAdapter adapter, String id, MTGNativeAdvancedHandler handler, AdLoader.NativeCallback listener) {
        this.id = id;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void closeFullScreen() {

    }

    @Override
    public void onLeaveApp() {

    }

    @Override
    public void showFullScreen() {

    }

    /**
     * Close, impression and click are all keyed by the id, which matches the wrapper's getId.
     */
    @Override
    public void onClose() {
        listener.onAdClose(id);
    }

    @Override
    public void onLoadSuccessed() {
        // One load yields exactly one ad, delivered as a single-element list.
        NativeAdWrapper wrapper = new NativeAdWrapper(this);
        List<AdSdk.NativeExpressAd> result = new ArrayList<>(1);
        result.add(wrapper);
        listener.onAdLoad(result);
    }

    @Override
    public void onLoadFailed(String errorMsg) {
        listener.onError(null, -70006, errorMsg);
    }

    @Override
    public void onLogImpression() {
        listener.onAdShow(id);
    }

    @Override
    public void onClick() {
        listener.onAdClick(id);
    }

}
