// Stand-in for the CSJ (Pangle) ad SDK's empty view: a zero-size view the SDK puts into a
// registered ad container to see it shown.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.view.View;

public class EmptyView extends View {
    public EmptyView(Context context) {
        super(context);
    }
}
