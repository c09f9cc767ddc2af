// Stand-in for the com.baidu.mobad ad SDK: one feed ad of an answer.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    void recordImpression(View view);

    void handleClick(View view);
}
