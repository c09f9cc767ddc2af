// Stand-in for the GDT (com.qq.e) ad SDK's native ad data: the material of one ad, made from its
// position id and index, that the app lays out itself. A click opens the ad's page in the browser;
// a container bound with bindAdToView tells the listener when it is shown and when a click view
// is clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

import adstandin.AdStandIn;

public class NativeADDataRef {
    public interface NativeADEventListener {
        void onADExposed();

        void onADClicked();
    }

    private final Context context;
    private final String posId;
    private final int index;
    private boolean exposed;

    NativeADDataRef(Context context, String posId, int index) {
        this.context = context;
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "GDT ad " + (index + 1) + " of position " + posId;
    }

    public String getDesc() {
        return "Stand-in native ad for position " + posId;
    }

    public String getImgUrl() {
        return "https://example.com/gdt/" + posId + "/" + index + ".png";
    }

    public String getIconUrl() {
        return "https://example.com/gdt/" + posId + "/icon.png";
    }

    /** Counts the first showing only; answers whether this call was the first. */
    public boolean onExposured(View view) {
        if (exposed) {
            return false;
        }
        exposed = true;
        return true;
    }

    /** Opens the ad's page in the browser. */
    public void onClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/gdt/" + posId + "/" + index));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Watches container: its first showing and each click on a click view reach the listener. */
    public void bindAdToView(final NativeAdContainer container, List<View> clickViews, final NativeADEventListener listener) {
        AdStandIn.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (onExposured(container)) {
                    listener.onADExposed();
                }
            }
        });
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicked(v);
                    listener.onADClicked();
                }
            });
        }
    }
}
