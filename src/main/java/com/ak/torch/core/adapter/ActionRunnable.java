/*
 * Delivers one action to an ActionCallBack when run, handing over a copy of the params.
 */
package com.ak.torch.core.adapter;

import com.ak.torch.common.base.ActionCallBack;

import org.json.JSONObject;

final class ActionRunnable implements Runnable {
    private ActionCallBack back;
    private int actionType;
    private JSONObject object;
    private ActionCallBack.Action action;

    ActionRunnable(final ActionCallBack actionCallBack, final int type, final JSONObject params, final ActionCallBack.Action action) {
        back = actionCallBack;
        actionType = type;
        object = params;
        this.action = action;
    }

    @Override
    public final void run() {
        if (back != null) {
            try {
                // The toString round trip gives the callback its own JSONObject. If params is null
                // or cannot be reparsed, an empty object is passed instead; a null callback makes
                // run do nothing.
                back.onAction(actionType, new JSONObject(object.toString()), action);
            } catch (Exception e) {
                back.onAction(actionType, new JSONObject(), action);
            }
        }
    }
}
