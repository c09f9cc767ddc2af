/*
 * Hosts the landing page inside an activity. onCreate applies window flags from the intent and a
 * global setting, builds a LandingPageView for the intent's ad key and loads its URL, and each
 * later lifecycle call is forwarded to that view. The back key is consumed here and handed to the
 * view on key release. onDestroy drops the view, after which onResume, onPause and onNewIntent
 * skip it.
 */
package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ak.base.log.AkLog;
import com.ak.torch.base.config.GlobalConfig;

/**
 * LandingPage activity bridge
 */
public class LandingPageBridge extends AbstractActivityBridge {

  private LandingPageView pageView;
  /**
   * The page's URL, read from the intent that created or last reused the page.
   */
  private static String url;
  /**
   * Intent extra holding window flags; only its FLAG_FULLSCREEN bit is read.
   */
  public static final String WINDOW_FLAGS = "WindowFlags";

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean result;
    // Both the down and up events of the back key return true, so the activity never handles them,
    // and acting only on ACTION_UP runs onBackPressed once per press.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      result = true;
      if (event.getAction() == KeyEvent.ACTION_UP) {
        pageView.onBackPressed();
      }
    } else {
      result = super.dispatchKeyEvent(event);
    }
    return result;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // A missing extra yields -1, which has every bit set, so the FLAG_FULLSCREEN test below passes
    // and the window becomes full screen.
    int flag = getActivity().getIntent().getIntExtra(WINDOW_FLAGS, -1);
    if ((flag
        & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //在锁屏页上显示
    if (GlobalConfig.errorCode == 1) {
      // When GlobalConfig.errorCode is 1, the window may show over the lock screen, dismiss the
      // keyguard and turn the screen on; otherwise those same three flags are cleared.
      getActivity().getWindow()
          .addFlags(WindowManager
              .LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams
              .FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
      AkLog.debug("LandingPageBridge show when locked");
    } else {
      getActivity().getWindow()
          .clearFlags(WindowManager
              .LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams
              .FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
      AkLog.debug("LandingPageBridge remove locked flags");
    }

    url = getActivity().getIntent().getStringExtra("url");
    String adKey = getActivity().getIntent().getStringExtra("key");
    // The view gets the ad key at construction and must be the content view before loadUrl starts
    // the first load.
    pageView = new LandingPageView(getActivity(), adKey);
    getActivity().setContentView(pageView);
    pageView.loadUrl(url);
    AkLog.devDebug("LandingPage:" + url);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Any exception while switching to the new intent is caught and ignored.
    try {
      if (pageView != null) {
        // A reused page shows the new intent's page and reports under its ad key.
        url = intent.getStringExtra("url");
        pageView.adKey = intent.getStringExtra("key");
        // setIntent makes later getIntent calls return the new intent.
        getActivity().setIntent(intent);
        pageView.loadUrl(url);
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public void onInit(Activity activity) {
    super.onInit(activity);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (pageView != null) {
      pageView.onResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (pageView != null) {
      pageView.onPause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (pageView != null) {
      pageView.onDestroy();
      // Clearing the field makes later lifecycle calls skip the destroyed view.
      pageView = null;
    }
  }
}
