/*
 * Receives the feed request results for BaiduAdapter.loadNativeAd and turns them into NativeAdItem
 * objects, each with a fresh id and a FeedNativeView built on the stored Activity. It holds the
 * shared BaiduNative array and the caller's NativeCallback, which the items use for destroy and
 * show.
 */
package ad.adapter;

import android.app.Activity;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.lordara.a.AdSdk;

import ad.util.IdGenerator;

import java.util.ArrayList;
import java.util.List;

public class NativeLoadListener implements BaiduNative.FeedLpCloseListener {
    /**
     * The array BaiduAdapter fills after constructing this listener; slot 0 holds the request
     * object.
     */
    public final BaiduNative[] natives;
    public final AdLoader.NativeCallback callback;
    public final int limit;
    public final Activity activity;

    public NativeLoadListener(BaiduAdapter adapter, AdLoader.NativeCallback nativeCallback, int count, Activity activity, BaiduNative[] baiduNative) {
        this.callback = nativeCallback;
        this.limit = count;
        this.activity = activity;
        this.natives = baiduNative;
    }

    @Override
    public void onAdClick() {
        // The SDK click event names no item, so the id is empty.
        this.callback.onAdClick("");
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        this.callback.onError(null, -40005, nativeErrorCode.name());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // Null and empty results both report -40004 and skip onAdLoad.
        if (list == null || list.isEmpty()) {
            this.callback.onError(null, -40004, "没有广告");
            return;
        }
        int count = 0;
        List<AdSdk.NativeExpressAd> adItems = new ArrayList<>(list.size());
        for (NativeResponse response : list) {
            // Only XAdNativeResponse entries count toward the limit, and other entries are
            // skipped. Example: limit 2 with [X, other, X, X] yields two items, and the loop
            // breaks on the third X.
            if (response instanceof XAdNativeResponse) {
                count++;
                if (count > this.limit) {
                    break;
                }
                String id = IdGenerator.newId();
                FeedNativeView feedNativeView = new FeedNativeView(this.activity);
                feedNativeView.setAdData((XAdNativeResponse) response);
                adItems.add(new NativeAdItem(this, id, feedNativeView, response));
            }
        }
        // The list can be empty if no response was an XAdNativeResponse or if limit is zero or
        // less.
        this.callback.onAdLoad(adItems);
    }

    @Override
    public void onLpClosed() {
    }
}
