package com.ak.torch.core.loader.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The bar above the info bar during playback; a tap on it opens the ad like the info bar does.
 */
final class SkipView extends TextView {

    SkipView(Context context) {
        super(context);
        setText("\u4e86\u89e3\u66f4\u591a");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
