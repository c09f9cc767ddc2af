package ad.util;

import android.app.Activity;

public class ActivityUtil {
    /**
     * True while the Activity can still show something: not null, not finishing, not destroyed.
     */
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
