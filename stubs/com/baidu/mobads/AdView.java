// Stand-in for the com.baidu.mobads ad SDK: a banner. It loads by itself once made; an unknown
// unit id (see AdStandIn: known ids are non-empty and all digits) answers onAdFailed. A loaded
// banner shows its unit id with a close button: a click answers onAdClick, the close button
// empties the banner and answers onAdClose, and onAdShow comes once the banner is in a window.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.AdStandIn;

import org.json.JSONObject;

public class AdView extends FrameLayout {
    private AdViewListener listener;
    private boolean destroyed;

    public AdView(Activity activity, final String unitId) {
        super(activity);
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!AdStandIn.known(unitId)) {
                    listener.onAdFailed(AdStandIn.unknown(unitId));
                    return;
                }
                addView(AdStandIn.view(getContext(), "Banner " + unitId, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(new JSONObject());
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAllViews();
                        listener.onAdClose(new JSONObject());
                    }
                }));
                listener.onAdReady(AdView.this);
                AdStandIn.whenShown(AdView.this, new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            listener.onAdShow(new JSONObject());
                        }
                    }
                });
            }
        });
    }

    /** The stand-in serves any app, so the app sid is taken and not checked. */
    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
