// Stands in for the uni-app/Weex runtime's BasicComponentData: a component's ref, tag type and laid-out size.
package com.taobao.weex.ui.action;

public class BasicComponentData {

    public final String ref;
    public final String type;
    public final float width;
    public final float height;

    public BasicComponentData(String ref, String type, float width, float height) {
        this.ref = ref;
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
