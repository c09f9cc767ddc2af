/*
 * Plain holder that CoreUpdateTask.onSuccess fills with the response's "switch" object and its
 * DEFAULTCORE flag; defaultCore stays false and switchObject stays null until set.
 */
package com.ak.torch.core.task.update;

import org.json.JSONObject;

public final class CoreSwitchInfo {

    private boolean defaultCore;
    private JSONObject switchObject;

    public final JSONObject getSwitchObject() {
        return switchObject;
    }

    public final void setSwitchObject(JSONObject switchObject) {
        this.switchObject = switchObject;
    }

    public final void setDefaultCore(boolean defaultCore) {
        this.defaultCore = defaultCore;
    }

    public final boolean getDefaultCore() {
        return this.defaultCore;
    }
}
