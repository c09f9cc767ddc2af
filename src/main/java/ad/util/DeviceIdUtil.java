package ad.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceIdUtil {
    /**
     * ANDROID_ID, or an id made once and kept in the preferences when the device gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = Prefs.getString(context, "deviceId", null);
            if (id == null) {
                id = IdGenerator.newId();
                Prefs.putString(context, "deviceId", id);
            }
        }
        return id;
    }
}
