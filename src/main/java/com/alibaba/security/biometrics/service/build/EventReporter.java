package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.LivenessListener;

/**
 * Log records of the detection: each one, with its code, goes to the listener's onLogRecord on
 * the main thread; with no listener nothing is recorded.
 */
public class EventReporter {

    public static EventReporter instance;

    public LivenessListener listener;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void report(String code, Bundle params) {
        if (listener == null) {
            return;
        }
        Bundle bundle = params == null ? new Bundle() : new Bundle(params);
        bundle.putString("code", code);
        handler.post(new LogRecordTask(this, bundle));
    }

    public void reportError(Throwable throwable) {
        Bundle params = new Bundle();
        params.putString("msg", String.valueOf(throwable));
        report("error", params);
    }
}
