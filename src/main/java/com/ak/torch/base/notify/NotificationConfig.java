/*
 * Holds the package prefix used in the click-action strings and the notification id offset, which
 * changes from 0 to 10000 once setPackageName runs.
 */
package com.ak.torch.base.notify;

import com.ak.base.log.AkLog;

public final class NotificationConfig {
    protected static int idBase = 0;
    static protected String packageName = "";

    public static void setPackageName(String packageName) {
        try {
            idBase = 10000;
            NotificationConfig.packageName = packageName;
        } catch (Throwable t) {
            AkLog.devThrowable(t);
        }
    }
}
