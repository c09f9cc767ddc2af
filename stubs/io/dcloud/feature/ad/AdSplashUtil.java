// Stand-in for the DCloud ad framework's settings reader: a provider's key is the app's manifest
// meta-data of that name.
package io.dcloud.feature.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.dcloud.common.util.ReflectUtils;

public class AdSplashUtil {
    public static String getAppKey(String key, String provider) {
        Context context = ReflectUtils.getApplicationContext();
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null || meta.get(key) == null ? null : String.valueOf(meta.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
