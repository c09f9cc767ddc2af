// Stand-in for the com.baidu.mobads ad SDK: the view of a feed ad, showing its title.
package com.baidu.mobads.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.XAdNativeResponse;

public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(response.title);
        title.setGravity(Gravity.CENTER);
        addView(title);
    }
}
