// Stands in for the uni-app/Weex runtime's WXSDKInstance: one page, its Context and the channel to its JS.
package com.taobao.weex;

import android.content.Context;

import java.util.Map;

public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Hands a component's event to the page's JS; the host overrides it to receive them. */
    public void fireEvent(String ref, String type, Map<String, Object> data) {
    }
}
