// Stand-in for the GDT (com.qq.e) ad SDK's native ad container: the view group an app's ad views
// are put in so the SDK sees their showing and clicks.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
