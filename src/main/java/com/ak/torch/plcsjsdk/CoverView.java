package com.ak.torch.plcsjsdk;

import android.content.Context;
import android.view.View;

/**
 * A clear view laid over an ad container bound to the CSJ SDK: it takes the clicks on the ad to
 * the SDK. AkInsertViewUtil and DefNativeAdAdapter.resetView take it out again.
 */
public class CoverView extends View {
    public CoverView(Context context) {
        super(context);
    }
}
