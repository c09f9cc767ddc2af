package com.ak.torch.common.base;

import org.json.JSONObject;

/**
 * Host callback asked before a click action runs; it runs the action when it agrees.
 */
public interface ActionCallBack {
    void onAction(int type, JSONObject params, Action action);

    interface Action {
        boolean doAction();
    }
}
