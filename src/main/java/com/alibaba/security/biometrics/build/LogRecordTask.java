/*
 * Runnable that writes a Bundle's "code" entry and every key/value pair to the debug log under
 * "ABLogRecorder". It then passes the bundle to the listener on the recorder's config, when both
 * are set. Exceptions and other Throwables are logged rather than thrown out of run.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import java.util.Set;

public class LogRecordTask implements Runnable {
    public final Bundle bundle;
    public final Analytics recorder;

    public LogRecordTask(Analytics recorder, Bundle bundle) {
        this.recorder = recorder;
        this.bundle = bundle;
    }

    public void run() {
        try {
            BiometricsLog.logDebug("ABLogRecorder", "record", "code=" + bundle.getString("code"));
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    BiometricsLog.logDebug("ABLogRecorder", "record", "key=" + key + ",value=" + bundle.get(key));
                }
            }
            // Without a config or listener, the bundle is only logged.
            if (recorder.config != null && recorder.config.listener != null) {
                recorder.config.listener.onLogRecord(bundle);
            }
        } catch (Exception e) {
            BiometricsLog.logError(e);
        } catch (Throwable throwable) {
            BiometricsLog.logError(throwable.getMessage());
        }
    }
}
