// Stand-in for the CSJ (Pangle) ad SDK's feed ad: raw material the app lays out itself, made from
// the slot that asked for it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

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
}
