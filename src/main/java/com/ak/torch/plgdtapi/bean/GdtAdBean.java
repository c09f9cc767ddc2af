package com.ak.torch.plgdtapi.bean;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdData;
import com.ak.torch.base.bean.AdRequestInfo;
import com.ak.torch.core.request.ApiAdData;
import com.ak.torch.core.request.ApiAdRequest;
import com.ak.torch.plak.bean.PlakAdBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad of the GDT ad API (platform 2), parsed from its ad JSON as PlakAdBean parses it.
 */
public class GdtAdBean extends PlakAdBean {
    /**
     * Makes the bean of each ad of an answer.
     */
    public static final ApiAdRequest.BeanMaker MAKER = new ApiAdRequest.BeanMaker() {
        @Override
        public AbstractAdBean make(AdRequestInfo info, JSONObject ad) throws JSONException {
            return new GdtAdBean(info, ad);
        }
    };

    public GdtAdBean(AdRequestInfo requestInfo, JSONObject json) throws JSONException {
        super(requestInfo, json);
    }

    /**
     * Restores a bean from its stored JSON.
     */
    public GdtAdBean(JSONObject json) throws JSONException {
        super(json);
    }

    @NonNull
    @Override
    protected AdData parseData(JSONObject json) {
        return new ApiAdData(json, 2);
    }
}
