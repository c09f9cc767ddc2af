package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ak.torch.common.bridge.ActivityBridge;

/**
 * Base of the pages that the SDK's host activity runs: the activity hands itself over in onInit
 * and forwards its lifecycle calls; the defaults do nothing, and key events are left to the
 * activity.
 */
public abstract class AbstractActivityBridge implements ActivityBridge {

    private Activity activity;

    @Override
    public void onInit(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * False: the event is not handled here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
