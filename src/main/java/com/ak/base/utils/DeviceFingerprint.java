/*
 * Maintains one device fingerprint string mirrored in two stores: the system setting "sfp" and the
 * file .sfp/.sfp under the external directory path. ensureFingerprint reconciles the two stores
 * and fills the cached field. getFingerprint returns that cache or, if it is unset, reads the
 * stores itself.
 */
package com.ak.base.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ak.base.cache.FileUtils;
import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class DeviceFingerprint {

    private static String fingerprint;

    /**
     * Handles four cases. If only the setting holds a value, it is copied to the file. If only the
     * file holds one, it is copied to the setting. If both are empty, a new value is built from
     * the unique id, a random UUID and the current millis, then written to both. If both are set,
     * nothing is written and the cached field is left untouched.
     */
    public static void ensureFingerprint() {
        String readFromSettings = readFromSettings();
        String readFromFile = readFromFile();
        if (!TextUtils.isEmpty(readFromSettings) && TextUtils.isEmpty(readFromFile)) {
            fingerprint = readFromSettings;
            saveToFile(readFromSettings);
        } else if (TextUtils.isEmpty(readFromSettings) && !TextUtils.isEmpty(readFromFile)) {
            fingerprint = readFromFile;
            saveToSettings(readFromFile);
        } else if (TextUtils.isEmpty(readFromSettings) && TextUtils.isEmpty(readFromFile)) {
            String str = DeviceInfo.getUniqueId() + "_" + UUID.randomUUID().toString() + "_" + System.currentTimeMillis();
            fingerprint = str;
            saveToFile(str);
            saveToSettings(str);
        }
    }

    private static void saveToSettings(String str) {
        try {
            // Writes only when WRITE_SETTINGS passes the permission check and the SDK is below 23
            // (M); otherwise the value lives in the file alone.
            if (AppContext.checkPermissions("saveSettingsFp", "android.permission.WRITE_SETTINGS") && DeviceInfo.getSdkVersion() < Build.VERSION_CODES.M) {
                Settings.System.putString(AppContext.getContext().getContentResolver(), "sfp", str);
            }
        } catch (Throwable th) {
            AkLog.devThrowable(th);
        }
    }

    public static String getFingerprint() {
        // An empty result is cached too, since "" is not null, so later calls keep returning it
        // until ensureFingerprint assigns the field. The setting wins when both stores hold a
        // value.
        if (fingerprint != null) {
            return fingerprint;
        }
        String readFromSettings = readFromSettings();
        String readFromFile = readFromFile();
        if (!TextUtils.isEmpty(readFromSettings)) {
            fingerprint = readFromSettings;
        } else if (!TextUtils.isEmpty(readFromFile)) {
            fingerprint = readFromFile;
        } else {
            fingerprint = "";
        }
        return fingerprint;
    }

    private static void saveToFile(String str) {
        File file;
        // Creates the hidden directory and file first if needed. Failures to create or write are
        // only logged, so the value may be missing from the file afterwards.
        File dir = new File(StoragePaths.getExternalDirPath() + ".sfp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String externalDirPath = StoragePaths.getExternalDirPath();
        file = new File(externalDirPath + ".sfp/.sfp");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                AkLog.devThrowable(e);
            }
        }
        try {
            FileUtils.writeString(file, str);
        } catch (IOException e) {
            AkLog.devThrowable(e);
        }
    }

    private static String readFromSettings() {
        String str = "";
        try {
            // Any failure leaves the empty default; getString can also return null for an absent
            // key, which callers handle through TextUtils.isEmpty.
            str = Settings.System.getString(AppContext.getContext().getContentResolver(), "sfp");
        } catch (Throwable th) {
        }
        return str;
    }

    private static String readFromFile() {
        try {
            return FileUtils.readString(new File(StoragePaths.getExternalDirPath() + ".sfp/.sfp"));
        } catch (IOException e) {
            AkLog.devThrowable(e);
            return "";
        }
    }
}
