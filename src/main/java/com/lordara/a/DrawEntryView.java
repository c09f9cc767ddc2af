package com.lordara.a;

import android.view.ViewGroup;

/**
 * Wraps the vendor's entry so that getId returns the SDK request id.
 */
class DrawEntryView implements AdSdk.DrawVideoEntry {

    DrawEntryLoadRunnable loadRunnable;

    DrawEntryView(DrawEntryLoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public String getId() {
        // The id is the SDK request id, not any id the vendor's entry has.
        return loadRunnable.callback.requestId;
    }

    @Override
    public void render(ViewGroup container) {
        // Rendering goes straight to the vendor entry.
        loadRunnable.entry.render(container);
    }

}
