/*
 * Mutable holder for where an ad is shown: the host view group plus a slot id and a source tag.
 * Setters return this so they can be chained, and AdRequest keeps the holder by reference, also
 * across copy.
 */
package com.ak.torch.base.bean;

import android.view.ViewGroup;

public final class AdContainer {
    private ViewGroup container;
    private String slotId;
    private String sourceTag;

    public final AdContainer setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public final ViewGroup getContainer() {
        return container;
    }

    public final AdContainer setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public final String getSlotId() {
        return slotId;
    }

    public final AdContainer setSourceTag(String tag) {
        this.sourceTag = tag;
        return this;
    }

    public final String getSourceTag() {
        return sourceTag;
    }
}
