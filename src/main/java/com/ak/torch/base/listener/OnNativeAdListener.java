package com.ak.torch.base.listener;

import android.view.View;

/**
 * Told when an ad's view becomes visible and when it goes away.
 */
public interface OnNativeAdListener {
    void onAdShow(View view);

    void onAdGone(View view);
}
