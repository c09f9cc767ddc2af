// Stand-in for the com.mintegral.msdk ad SDK: one native ad of the size asked for. load answers
// as AdStandIn.Ad says, and getAdViewGroup then gives a view showing the unit id: a click answers
// onClick, its close button (when its state is positive) takes it away and answers onClose.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class MTGNativeAdvancedHandler extends AdStandIn.Ad {
    private final Activity activity;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean closeButton;
    private NativeAdvancedAdListener nativeListener;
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
        nativeListener = listener;
    }

    @Override
    View show() {
        view = AdStandIn.view(activity, "Native " + unitId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        }, closeButton ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStandIn.remove(view);
                nativeListener.onClose();
            }
        } : null);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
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
