/*
 * Runnable that hides the visible control views of a container, sparing those shown since its last
 * run.
 */
package com.ak.torch.videoplayer.controller;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.videoplayer.widget.PlayerControlView;

final class HideViewsRunnable implements Runnable {

    private ViewGroup group = null;

    HideViewsRunnable(ViewGroup group) {
        this.group = group;
    }

    @Override
    public final void run() {
        final int count = this.group.getChildCount();
        if (count > 0) {
            for (int index = 0; index != count; index++) {
                // Every child is cast to PlayerControlView, so a child of another type throws
                // ClassCastException; a null child ends the loop early.
                final PlayerControlView target = (PlayerControlView) this.group.getChildAt(index);

                if (target == null) {
                    break;
                }

                // Children that are already gone or invisible are left untouched; a transient view
                // survives one pass and is hidden on the next.
                if (target.getVisibility() == View.VISIBLE) {
                    // 刚显示过的View本轮只清除标记，不隐藏
                    if (target.isTransient()) {
                        target.setTransient(false);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
