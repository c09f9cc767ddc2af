package com.ak.torch.ui.video;

import android.view.View;

/**
 * Click on the "more" view bound with code 3; the page's own listener comes through
 * setClickListener, so this one takes the click and does nothing more.
 */
final class MoreClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
