// Stand-in for the CSJ (Pangle) ad SDK's template (express) ad: the SDK lays it out as a real view
// of the accepted size; a click on it, its rendering and its first showing fire the listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String message, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    private static final int ERROR_NO_WIDTH = 4;

    private final AdSlot slot;
    private final TextView view;
    private final float density;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        this.slot = slot;
        density = context.getResources().getDisplayMetrics().density;
        view = new TextView(context);
        view.setText("Template ad " + (index + 1) + " of unit " + slot.codeId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, getInteractionType());
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, getInteractionType());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getExpressAdView() { return view; }
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }

    public int getImageMode() {
        return slot.imgWidth > slot.imgHeight ? TTAdConstant.IMAGE_MODE_LARGE_IMG : TTAdConstant.IMAGE_MODE_SMALL_IMG;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Lays the view out at the accepted width; a height of 0 asks for the SDK's own, half the width. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (slot.expressWidth <= 0) {
                    listener.onRenderFail(view, "no accepted width", ERROR_NO_WIDTH);
                    return;
                }
                float heightDp = slot.expressHeight > 0 ? slot.expressHeight : slot.expressWidth / 2;
                int w = Math.round(slot.expressWidth * density), h = Math.round(heightDp * density);
                view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
                view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, w, h);
                listener.onRenderSuccess(view, slot.expressWidth, heightDp);
            }
        });
    }
}
