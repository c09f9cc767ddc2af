package com.lordara.a.uniplugin;

import adu.loader.ImageLoadManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordara.a.AdSdk;
import com.lordara.a.R;

/**
 * Full-screen splash started by AdModule, for a result by showSplashAd and plainly when the app
 * comes back to the foreground. It always finishes with the result AdModule.onActivityResult
 * reads: id, code (0 = dismissed, else the error code) and message.
 */
public class SplashActivity extends Activity {

    /**
     * The policy unit the splash is loaded from. JS names no unit for the splash, so it is this
     * fixed name.
     */
    public static final String UNIT_ID = "splash";

    public static final int TIMEOUT_MS = 3000;

    private String mRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        String logoUrl = getIntent().getStringExtra("logoUrl");
        if (logoUrl != null) {
            ImageLoadManager.getInstance().displayImage(logoUrl, (ImageView) findViewById(R.id.splash_logo));
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.splash_container);
        AdSdk.getInstance().loadSplashAd(this, UNIT_ID, container, TIMEOUT_MS, new AdSdk.SplashAdListener() {
            @Override
            public void onError(String id, int code, String message) {
                finishWith(id, code, message);
            }

            @Override
            public void onAdShow(String id) {
                mRequestId = id;
            }

            @Override
            public void onAdClick(String id) {
                mRequestId = id;
            }

            @Override
            public void onAdDismiss(String id) {
                finishWith(id, 0, null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWith(mRequestId, 0, null);
    }

    private void finishWith(String id, int code, String message) {
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("id", id);
        data.putExtra("code", code);
        data.putExtra("message", message);
        setResult(RESULT_OK, data);
        finish();
    }
}
