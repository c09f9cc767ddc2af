package com.ak.torch.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * A page that the SDK's host Activity runs: it is handed the Activity, then the Activity's
 * lifecycle and key events.
 */
public interface ActivityBridge {
    void onInit(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onResume();

    void onPause();

    void onDestroy();

    boolean dispatchKeyEvent(KeyEvent event);
}
