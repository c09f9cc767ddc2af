/*
 * Forwards a click on a rendered native ad to its NativeResponse, passing the container the ad was
 * rendered into.
 */
package ad.adapter;

import android.view.View;
import android.view.ViewGroup;

public class ClickListener implements View.OnClickListener {
    public final NativeAdItem item;
    public final ViewGroup container;

    public ClickListener(NativeAdItem nativeAdItem, ViewGroup viewGroup) {
        this.item = nativeAdItem;
        this.container = viewGroup;
    }

    @Override
    public void onClick(View view) {
        this.item.nativeResponse.handleClick(this.container);
    }
}
