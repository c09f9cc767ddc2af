package com.ak.torch.core.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the host's own views of an ad bound to the GDT SDK, inside the SDK's NativeAdContainer:
 * clicks on it outside the host's views go to the SDK. AkInsertViewUtil unwraps it when the
 * container is bound again.
 */
public class GdtStubView extends FrameLayout {
    public GdtStubView(Context context) {
        super(context);
    }
}
