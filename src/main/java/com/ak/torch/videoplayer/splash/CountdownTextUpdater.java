/*
 * Runnable that, when run, shows the text plus an "s" suffix on a CountdownView, or hides the view
 * when the text is null or empty.
 */
package com.ak.torch.videoplayer.splash;

import android.text.TextUtils;
import android.view.View;

import com.ak.torch.videoplayer.widget.CountdownView;

final class CountdownTextUpdater implements Runnable {

    private String text;

    private CountdownView view;

    CountdownTextUpdater(String text, CountdownView countdownView) {
        this.text = text;
        this.view = countdownView;
    }

    @Override
    public final void run() {
        // Hiding uses INVISIBLE, so the view keeps its layout space; SplashLayouter sends "" once
        // less than a second remains.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setText(text + "s");
        }
    }
}
