// Stands in for the uni-app/Weex runtime's WXComponent: a native view that a page tag creates.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {

    private final WXSDKInstance instance;
    private final BasicComponentData data;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.data = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    /** Called by the host before it sets the tag's attributes. */
    public T createView() {
        hostView = initComponentHostView(getContext());
        return hostView;
    }

    public Context getContext() {
        return instance.getContext();
    }

    public T getHostView() {
        return hostView;
    }

    public float getLayoutWidth() {
        return data.width;
    }

    public float getLayoutHeight() {
        return data.height;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        instance.fireEvent(data.ref, type, params);
    }

    public void destroy() {
    }
}
