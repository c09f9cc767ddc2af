// Stand-in for the com.mintegral.msdk ad SDK: one native ad of the size asked for. load answers
// later on the main looper: an unknown unit id (AdStandIn: known ids are non-empty and all
// digits) answers onLoadFailed, else onLoadSuccessed, and getAdViewGroup then gives a view
// showing the unit id: onLogImpression once it is in a window, a click answers onClick, its
// close button (when its state is positive) takes it away and answers onClose.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class MTGNativeAdvancedHandler {
    private final Activity activity;
    private final String unitId;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean closeButton;
    private NativeAdvancedAdListener listener;
    private boolean released;
    private ViewGroup view;

    public MTGNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCloseButtonState(MTGMultiStateEnum state) {
        closeButton = state == MTGMultiStateEnum.positive;
    }

    /** The stand-in's ads play no sound, muted or not. */
    public void setPlayMuteState(int state) {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (!AdStandIn.known(unitId)) {
                    listener.onLoadFailed(AdStandIn.unknown(unitId));
                    return;
                }
                view = AdStandIn.view(activity, "Native " + unitId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick();
                    }
                }, closeButton ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdStandIn.remove(view);
                        listener.onClose();
                    }
                } : null);
                view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                AdStandIn.whenShown(view, new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            listener.onLogImpression();
                        }
                    }
                });
                listener.onLoadSuccessed();
            }
        });
    }

    /** The loaded ad's view; null before a load succeeds and after release. */
    public ViewGroup getAdViewGroup() {
        return view;
    }

    public void release() {
        released = true;
        AdStandIn.remove(view);
        view = null;
    }
}
