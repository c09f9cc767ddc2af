// Stand-in for the DCloud ad framework's contract of the view a provider renders a flow ad in.
package io.dcloud.feature.ad;

import org.json.JSONObject;

public interface IADFlowView {
    /** The provider's ad object shown in this view, or null. */
    Object getADData();

    /** Binds and renders the ad that the entry (one from ADsRequestResultListener.success) names. */
    void bind(JSONObject adEntry);
}
