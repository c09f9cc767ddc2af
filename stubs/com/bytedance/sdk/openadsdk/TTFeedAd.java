// Stand-in for the CSJ (Pangle) ad SDK's feed ad: raw material the app lays out itself, made from
// the slot that asked for it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.EmptyView;

import adstandin.AdStandIn;

import java.util.Collections;
import java.util.List;

public class TTFeedAd {
    private final AdSlot slot;
    private final int index;

    TTFeedAd(AdSlot slot, int index) {
        this.slot = slot;
        this.index = index;
    }

    public void setActivityForDownloadApp(Activity activity) { }
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }
    public String getButtonText() { return "Open"; }
    public String getTitle() { return "Feed ad " + (index + 1) + " of unit " + slot.codeId; }
    public String getDescription() { return "Stand-in feed ad for code id " + slot.codeId; }

    /** A wide accepted image size gives a large image, any other a small one. */
    public int getImageMode() {
        return slot.imgWidth > slot.imgHeight ? TTAdConstant.IMAGE_MODE_LARGE_IMG : TTAdConstant.IMAGE_MODE_SMALL_IMG;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("https://example.com/csj/" + slot.codeId + "/" + index + ".png",
                slot.imgWidth, slot.imgHeight));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);
        void onAdShow(TTFeedAd ad);
    }

    /**
     * Puts an EmptyView into container to see it shown (onAdShow once) and takes clicks on
     * clickView to onAdClicked.
     */
    public void registerViewForInteraction(ViewGroup container, View clickView, final AdInteractionListener listener) {
        final TTFeedAd ad = this;
        EmptyView emptyView = new EmptyView(container.getContext());
        container.addView(emptyView, new ViewGroup.LayoutParams(0, 0));
        AdStandIn.whenShown(emptyView, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(ad);
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, ad);
            }
        });
    }
}
