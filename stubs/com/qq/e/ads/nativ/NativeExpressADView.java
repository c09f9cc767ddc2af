// Stand-in for the GDT (com.qq.e) ad SDK's template (express) ad view: a real view of the accepted
// size; render lays it out, its first showing, a click on it and its close button fire the
// listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstandin.AdStandIn;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final int widthPx, heightPx;

    NativeExpressADView(Context context, String text, int widthDp, int heightDp, final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        widthPx = Math.round(widthDp * density);
        heightPx = Math.round(heightDp * density);
        final NativeExpressADView self = this;
        addView(AdStandIn.view(context, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(self);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStandIn.remove(self);
                listener.onADClosed(self);
            }
        }));
        AdStandIn.whenShown(this, new Runnable() {
            @Override
            public void run() {
                listener.onADExposure(self);
            }
        });
    }

    /** Lays the view out at its accepted size on the main looper; a width of 0 fails. */
    public void render() {
        final NativeExpressADView self = this;
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (widthPx <= 0) {
                    listener.onRenderFail(self);
                    return;
                }
                setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
                measure(MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY));
                layout(0, 0, widthPx, heightPx);
                listener.onRenderSuccess(self);
            }
        });
    }
}
