/*
 * Logs every key and value of a Bundle at debug level, then passes that same Bundle to the owner's
 * listener through onLogRecord. Any Exception or other Throwable, from the logging or from the
 * listener, is caught and logged here, so it never escapes to the thread running the task.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;

import java.util.Set;

public class LogRecordTask implements Runnable {
    public final EventReporter owner;
    public final Bundle bundle;

    public LogRecordTask(EventReporter owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            ABLog.d("ABLogRecorder", "doRecord, code=" + bundle.getString("code"));
            if (bundle != null) {
                Set<String> keySet = bundle.keySet();
                for (String key : keySet) {
                    ABLog.d("ABLogRecorder", "key=" + key + ",value=" + bundle.get(key));
                }
            }
            owner.listener.onLogRecord(bundle);
        } catch (Exception e) {
            ABLog.e(e);
        } catch (Throwable th) {
            ABLog.e(th.getMessage());
        }
    }
}
