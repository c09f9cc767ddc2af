package com.alibaba.security.biometrics.build;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.ALBiometricsRuntime;

/**
 * Log records of the liveness screen: each one, with its code, goes to the session listener's
 * onLogRecord on the main thread.
 */
public class Analytics {

    public static Analytics instance;

    /** The session whose listener gets the records; set when a liveness screen starts. */
    public ALBiometricsRuntime config;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /** A step the user took on the screen. */
    public void trackEvent(String code, Bundle params) {
        record("track", code, params);
    }

    /** A result or measure of the session. */
    public void report(String code, Bundle params) {
        record("report", code, params);
    }

    public void reportError(Throwable throwable) {
        Bundle params = new Bundle();
        params.putString("msg", String.valueOf(throwable));
        record("error", "error", params);
    }

    private void record(String type, String code, Bundle params) {
        Bundle bundle = params == null ? new Bundle() : new Bundle(params);
        bundle.putString("type", type);
        bundle.putString("code", code);
        handler.post(new LogRecordTask(this, bundle));
    }
}
