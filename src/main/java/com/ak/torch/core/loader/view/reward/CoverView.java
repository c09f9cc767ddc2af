package com.ak.torch.core.loader.view.reward;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;

/**
 * The reward page's bottom info bar: the ad's logo, title and description and its action button,
 * laid along the bottom of the page; in landscape it takes half the width, centred.
 */
final class CoverView extends LinearLayout {

    final Button actionButton;

    CoverView(Context context, int orientation, String logo, String title, String desc, String btnText) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#CCFFFFFF"));
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);

        ImageView logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.load(logo, logoView);
        }
        addView(logoView, new LayoutParams(dp(48), dp(48)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        texts.addView(titleView);
        TextView descView = new TextView(context);
        descView.setText(desc);
        descView.setTextColor(Color.DKGRAY);
        descView.setMaxLines(2);
        texts.addView(descView);
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionButton = new Button(context);
        actionButton.setText(TextUtils.isEmpty(btnText) ? "\u67e5\u770b\u8be6\u60c5" : btnText);
        actionButton.setClickable(false);
        actionButton.setFocusable(false);
        addView(actionButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        boolean portrait = orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                portrait ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDisplayMetrics().widthPixels / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(params);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
