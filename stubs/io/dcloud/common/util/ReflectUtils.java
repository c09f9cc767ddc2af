// Stand-in for the DCloud runtime's reflection helper.
package io.dcloud.common.util;

import android.content.Context;

public class ReflectUtils {
    /** The running application, as the framework's ActivityThread knows it. */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
