package com.ak.torch.core.loader.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The small "广告" mark of the reward page, at the left of the bar it is given.
 */
final class AdTipView extends TextView {

    AdTipView(Context context, View bar) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setBackgroundColor(Color.parseColor("#66000000"));
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, bar.getId());
        setLayoutParams(params);
    }
}
