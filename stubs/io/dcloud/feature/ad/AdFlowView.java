// Stand-in for the DCloud ad framework's flow ad view: it asks the provider's module for the child
// that renders the ad.
package io.dcloud.feature.ad;

import android.content.Context;

import io.dcloud.feature.nativeObj.NativeView;

public class AdFlowView extends NativeView {
    private final IADFlowView childView;

    public AdFlowView(Context context, IADBaseModule module, String adpid, String flowAdId) {
        super(context);
        childView = module.createADFlowView(this, adpid, flowAdId);
    }

    public IADFlowView getChildView() {
        return childView;
    }
}
