package com.ak.torch.shell.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.core.Core;
import com.ak.torch.landingpage.AbstractActivityBridge;

/**
 * The SDK's own activity: it runs the page that its intent's "type" names (1 landing page, 2
 * reward video) and forwards its lifecycle to it. Without a page for the type it finishes.
 */
public class TorchActivity extends Activity {

    private ActivityBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = Core.getActivityBridge(getIntent().getIntExtra("type", 1));
        if (bridge == null) {
            finish();
            return;
        }
        bridge.onInit(this);
        bridge.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (bridge != null) {
            bridge.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bridge != null) {
            bridge.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bridge != null) {
            bridge.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bridge != null) {
            bridge.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bridge instanceof AbstractActivityBridge) {
            ((AbstractActivityBridge) bridge).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (bridge != null && bridge.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
