package com.ak.torch.plak.bean;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdData;
import com.ak.torch.base.bean.AdRequestInfo;
import com.ak.torch.core.request.ApiAdData;
import com.ak.torch.core.request.ApiAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad of the SDK's own ad API (platform 1), parsed from its ad JSON.
 */
public class PlakAdBean extends AbstractAdBean {
    /**
     * Makes the bean of each ad of an answer.
     */
    public static final ApiAdRequest.BeanMaker MAKER = new ApiAdRequest.BeanMaker() {
        @Override
        public AbstractAdBean make(AdRequestInfo info, JSONObject ad) throws JSONException {
            return new PlakAdBean(info, ad);
        }
    };

    public PlakAdBean(AdRequestInfo requestInfo, JSONObject json) throws JSONException {
        super(requestInfo, json);
    }

    /**
     * Restores a bean from its stored JSON.
     */
    public PlakAdBean(JSONObject json) throws JSONException {
        super(json);
    }

    @NonNull
    @Override
    protected AdData parseData(JSONObject json) {
        return new ApiAdData(json, 1);
    }
}
