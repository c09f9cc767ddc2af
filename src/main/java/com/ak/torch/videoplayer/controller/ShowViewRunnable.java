/*
 * Runnable that shows one control view in a container: it marks the view transient so the next
 * HideViewsRunnable pass spares it, then adds the view if absent or makes it visible and brings it
 * to the front.
 */
package com.ak.torch.videoplayer.controller;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.videoplayer.widget.PlayerControlView;

final class ShowViewRunnable implements Runnable {

    private PlayerControlView view = null;
    private ViewGroup group = null;

    ShowViewRunnable(PlayerControlView view, ViewGroup group) {
        this.view = view;
        this.group = group;
    }

    @Override
    public final void run() {
        this.view.setTransient(true);
        // A newly added view keeps the visibility it already had; only an existing child is set to
        // VISIBLE.
        final int index = this.group.indexOfChild((View) this.view);
        if (-1 == index) {
            this.group.addView((View) this.view);
        } else {
            this.view.setVisibility(View.VISIBLE);
            this.group.bringChildToFront((View) this.view);
        }
    }
}
