/*
 * Static accessors for device, telephony, storage, memory and CPU details; most cache their first
 * non-empty result in a static field and return "" instead of null. The identifier getters chain
 * together: the hash getters digest getDeviceId2, getAndroidId and getSerial with Md5Util.
 * getUniqueId digests the three of them concatenated, unless setUniqueId supplied a value first.
 * Permission-gated reads go through AppContext.checkPermissions and, when refused, leave the field
 * empty so the next call tries again. File-based probes read /proc and /sys entries and fall back
 * to 0, 1, "" or "N/A" when the read fails.
 */
package com.ak.base.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ak.base.cache.StreamUtils;
import com.ak.base.context.AppContext;
import com.ak.base.digest.Md5Util;
import com.ak.base.log.AkLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public final class DeviceInfo {

    private static String uniqueId;
    private static String serial;
    private static String deviceId;
    private static String androidId;
    private static String deviceIdHash;
    private static String androidIdHash;
    private static String serialHash;
    private static String imsi;
    private static String oaid;
    /**
     * Starts empty, meaning not yet searched. A failed search also stores "", so the search reruns
     * on every call until a card is found.
     */
    private static String mmcPath = "";
    private static String model;
    private static String release;
    private static String brand;
    private static String manufacturer;

    public static String getManufacturer() {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = android.os.Build.MANUFACTURER;
        }
        return TextUtils.isEmpty(manufacturer) ? "" : manufacturer;
    }

    /**
     * If UUID generation throws, the fallback joins the throwable's hash code and the current
     * millis, which is not in UUID format.
     */
    public static String getUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable th) {
            return String.valueOf(th.hashCode()) + String.valueOf(TimeUtils.currentTimeMillis());
        }
    }


    /**
     * Always reports false below API 23. Otherwise the device counts as unlocked only when the
     * screen is on and either no secure lock is set, or one is set but keyguard neither restricts
     * input nor reports the device locked. A screen that is off always counts as locked.
     */
    @TargetApi(23)
    public static boolean isScreenLocked() {
        boolean locked = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isScreenOn = ((PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();
            KeyguardManager keyguardManager = (KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
            boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
            boolean isDeviceSecure = keyguardManager.isDeviceSecure();
            boolean isDeviceLocked = keyguardManager.isDeviceLocked();
            if (!isDeviceSecure && isScreenOn) {
                return false;
            }
            if (isDeviceSecure && isScreenOn && !inKeyguardRestrictedInputMode && !isDeviceLocked) {
                return false;
            }
            return true;
        }
        return locked;
    }

    /**
     * On API 21+, the app is in the foreground only if some process at importance 100
     * (IMPORTANCE_FOREGROUND) lists this package. Older versions compare the top activity of the
     * first running task instead. A missing ActivityManager reports false.
     */
    public static boolean isAppInBackground() {
        Context context = AppContext.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            if (Build.VERSION.SDK_INT > 20) {
                for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                    if (processInfo.importance == 100) {
                        for (String pkg : processInfo.pkgList) {
                            if (pkg.equals(context.getPackageName())) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            } else if (!activityManager.getRunningTasks(1).get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private static String findMmcDevicePath() {
        if (TextUtils.isEmpty(mmcPath)) {
            String str = "";
            // The last SD-type block device among mmcblk0..mmcblk2 wins
            for (int i = 0; i <= 2; i++) {
                try {
                    // A missing file or a null first line throws, and the exception is ignored, so
                    // that index is simply skipped.
                    if (new BufferedReader(new FileReader("/sys/block/mmcblk" + i + "/device/type")).readLine().toLowerCase().contentEquals("sd")) {
                        str = "/sys/block/mmcblk" + i + "/device/";
                    }
                } catch (Exception e) {
                }
            }
            mmcPath = str;
        }
        return mmcPath;
    }

    /**
     * Measures the data partition. For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000
     * bytes, which integer-divides twice by 1024 to 3906 MB. API 18+ uses the long getters.
     */
    public static long getTotalStorageMb() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long blockCount;
        if (AppContext.isSdkVersionAtLeast(18)) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        return (blockCount * blockSize) / 1024 / 1024;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens for a null view or for one without a window token, such as a view not
        // yet attached to a window.
        if (view != null) {
            IBinder windowToken = view.getWindowToken();
            if (windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    /**
     * A non-empty value here replaces the digest that getUniqueId would compute; an empty one lets
     * getUniqueId compute it again on its next call.
     */
    public static void setUniqueId(String str) {
        uniqueId = str;
    }

    public static boolean isTablet(Context context) {
        // Masking with 15 keeps the screen-size bits of screenLayout; values 3 and 4 are the large
        // and xlarge size classes.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static long getTotalMemoryMb() {
        long memKb = 0;
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // Reads only the first line, for example "MemTotal:  3912345 kB", whose second
            // whitespace-separated field is the total in kB; 3912345 / 1024 gives 3820 MB. An
            // IOException leaves 0.
            memKb = Long.valueOf(bufferedReader.readLine().split("\\s+")[1]).longValue();
            bufferedReader.close();
        } catch (IOException e) {
        }
        return memKb / 1024;
    }

    /**
     * The value is logged at debug level before it is stored; getOaid turns a stored null back
     * into "".
     */
    public static void setOaid(String str) {
        AkLog.debug("oooaid:"+str);

        oaid = str;
    }

    public static CellLocation getCellLocation() {
        TelephonyManager telephonyManager = AppContext.getTelephonyManager();
        try {
            // Returns null when the permission check fails or the lookup throws.
            if (AppContext.checkPermissions("getCellLocation", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                return telephonyManager.getCellLocation();
            }
        } catch (Exception e) {
            AkLog.devThrowable(e);
        }
        return null;
    }

    public static List<CellInfo> getAllCellInfo() {
        TelephonyManager telephonyManager = AppContext.getTelephonyManager();
        try {
            // getAllCellInfo needs API 17; below that, or without permission, null is returned.
            if (Build.VERSION.SDK_INT >= 17 && AppContext.checkPermissions("getAllCellInfo", "android.permission.ACCESS_COARSE_LOCATION")) {
                return telephonyManager.getAllCellInfo();
            }
        } catch (Exception e) {
            AkLog.devThrowable(e);
        }
        return null;
    }

    public static List<NeighboringCellInfo> getNeighboringCellInfo() {
        TelephonyManager telephonyManager = AppContext.getTelephonyManager();
        try {
            if (AppContext.checkPermissions("getNeighboringCellInfo", "android.permission.ACCESS_COARSE_LOCATION")) {
                return telephonyManager.getNeighboringCellInfo();
            }
        } catch (Exception e) {
            AkLog.devThrowable(e);
        }
        return null;
    }

    public static String getOperatorCode() {
        String operatorCode = "";
        try {
            TelephonyManager telephonyManager = AppContext.getTelephonyManager();
            // Phone type 2 is CDMA and SIM state 5 is ready. A CDMA phone with a ready SIM reports
            // the network operator, any other phone with a ready SIM reports the SIM operator, and
            // with no ready SIM the code stays empty.
            if (telephonyManager.getPhoneType() != 2 || telephonyManager.getSimState() != 5) {
                if (telephonyManager.getSimState() == 5) {
                    operatorCode = telephonyManager.getSimOperator();
                }
            } else {
                operatorCode = telephonyManager.getNetworkOperator();
            }
        } catch (Throwable th) {
            AkLog.devThrowable(th);
            operatorCode = "";
        }
        return TextUtils.isEmpty(operatorCode) ? "" : operatorCode;
    }

    public static int getOperatorType() {
        int i;
        String operatorCode = getOperatorCode();
        try {
            // A code that does not parse becomes 0 and so maps to type 0. For example, "46002"
            // parses to 46002 and returns 1.
            i = Integer.valueOf(operatorCode).intValue();
        } catch (Throwable th) {
            i = 0;
        }
        switch (i) {
            case 46000:
            case 46002:
                return 1;
            case 46001:
                return 2;
            case 46003:
                return 3;
            default:
                return 0;
        }
    }

    public static String getImsi() {
        // The subscriber id is fetched only while the cache is empty and the permission check
        // passes. A null from the system or a swallowed exception ends as "", so a later call
        // tries again.
        if (TextUtils.isEmpty(imsi) && AppContext.checkPermissions("getSubscriberId", "android.permission.READ_PHONE_STATE")) {
            try {
                imsi = AppContext.getTelephonyManager().getSubscriberId();
            } catch (Throwable th) {
            }
        }
        imsi = imsi == null ? "" : imsi;
        return imsi;
    }

    public static int getCellId() {
        TelephonyManager telephonyManager;
        CellLocation cellLocation;
        int cellId;
        telephonyManager = AppContext.getTelephonyManager();
        // Without permission, or with a location type other than GSM or CDMA, the result is 0. GSM
        // yields the cell id and CDMA the base station id.
        if (AppContext.checkPermissions("getCellId", "android.permission.ACCESS_COARSE_LOCATION")) {
            cellLocation = telephonyManager.getCellLocation();
        } else {
            cellLocation = null;
        }
        if (cellLocation == null) {
            cellId = 0;
        } else if (cellLocation instanceof GsmCellLocation) {
            cellId = ((GsmCellLocation) cellLocation).getCid();
        } else if (cellLocation instanceof CdmaCellLocation) {
            cellId = ((CdmaCellLocation) cellLocation).getBaseStationId();
        } else {
            cellId = 0;
        }
        return cellId;
    }

    public static int getCpuCoreCount() {
        try {
            // A null listing, such as from an unreadable directory, and any exception both fall
            // back to one core.
            File[] listFiles = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter());
            return listFiles != null ? listFiles.length : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static String getCpuModel() {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            // Splits the first line of /proc/cpuinfo at the first colon plus whitespace and
            // returns the rest, so "Processor\t: AArch64 Processor rev 4" gives "AArch64 Processor
            // rev 4".
            return bufferedReader.readLine().split(":\\s+", 2)[1];
        } catch (IOException e) {
            return "";
        } finally {
            StreamUtils.closeAll(fileReader);
            StreamUtils.closeAll(bufferedReader);
        }
    }

    public static String getCpuMaxFreq() {
        InputStream inputStream = null;
        String str = "";
        Process process = null;
        try {
            // Reads the frequency file through a cat child process in 24-byte chunks. The process
            // is destroyed and the stream closed in finally, and the trimmed text is returned, or
            // "N/A" on an IOException.
            process = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").start();
            inputStream = process.getInputStream();
            byte[] buffer = new byte[24];
            while (inputStream.read(buffer) != -1) {
                str = str + new String(buffer);
            }
        } catch (IOException e) {
            str = "N/A";
        } finally {
            if (process != null) {
                process.destroy();
            }
            StreamUtils.closeAll(inputStream);
        }
        return str.trim();
    }

    public static String getMmcCid() {
        // Returns the first line of the card's cid file, or "" when it cannot be read.
        String findMmcDevicePath = findMmcDevicePath();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(findMmcDevicePath + "cid"));
            String str = bufferedReader.readLine();
            bufferedReader.close();
            return str;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return "";
    }

    public static String getMmcName() {
        // Returns the first line of the card's name file, or "" when it cannot be read.
        String findMmcDevicePath = findMmcDevicePath();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(findMmcDevicePath + "name"));
            String str = bufferedReader.readLine();
            bufferedReader.close();
            return str;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return "";
    }

    public static String getDeviceId2() {
        try {
            // The value is cached after the first successful read. The permission check and the
            // telephony call both sit inside the try, so any failure is logged and yields "".
            if (TextUtils.isEmpty(deviceId) && AppContext.checkPermissions("getDeviceId", "android.permission.READ_PHONE_STATE")) {
                deviceId = AppContext.getTelephonyManager().getDeviceId();
            }
        } catch (Throwable th) {
            AkLog.devThrowable(th);
        }
        deviceId = deviceId == null ? "" : deviceId;
        return deviceId;
    }

    public static String getDeviceIdHash() {
        // The digest is cached once Md5Util returns a non-empty value, so later changes to the
        // device id are not picked up.
        if (TextUtils.isEmpty(deviceIdHash)) {
            deviceIdHash = Md5Util.md5(getDeviceId2());
        }
        deviceIdHash = deviceIdHash == null ? "" : deviceIdHash;
        return deviceIdHash;
    }

    public static String getAndroidId() {
        try {
            if (TextUtils.isEmpty(androidId)) {
                // Reads Settings.Secure under the "android_id" key; failures are logged and leave
                // "".
                androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), "android_id");
            }
        } catch (Throwable th) {
            AkLog.logThrowable(th);
        }
        androidId = androidId == null ? "" : androidId;
        return androidId;
    }

    public static String getAndroidIdHash() {
        try {
            if (TextUtils.isEmpty(androidIdHash)) {
                androidIdHash = Md5Util.md5(getAndroidId());
            }
        } catch (Throwable th) {
            AkLog.logThrowable(th);
        }
        androidIdHash = androidIdHash == null ? "" : androidIdHash;
        return androidIdHash;
    }

    public static String getSerialHash() {
        if (TextUtils.isEmpty(serialHash)) {
            serialHash = Md5Util.md5(getSerial());
        }
        serialHash = serialHash == null ? "" : serialHash;
        return serialHash;
    }

    public static String getSerial() {
        Class cls;
        // First tries the hidden SystemProperties.get("ro.serialno") through reflection. If that
        // yields nothing, API 26+ calls Build.getSerial reflectively. Failures in either step are
        // swallowed, and the result ends as "" rather than null.
        if (TextUtils.isEmpty(serial)) {
            try {
                cls = Class.forName("android.os.SystemProperties");
                serial = (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"ro.serialno"});
            } catch (Throwable th) {
            }
        }
        if (TextUtils.isEmpty(serial)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    cls = Class.forName("android.os.Build");
                    if (cls != null) {
                        Method method = cls.getMethod("getSerial", new Class[0]);
                        if (method != null) {
                            method.setAccessible(true);
                            serial = (String) method.invoke(null, new Object[0]);
                        }
                    }
                } catch (Throwable th) {
                }
            }
        }
        serial = serial == null ? "" : serial;
        return serial;
    }

    public static String getUniqueId() {
        if (TextUtils.isEmpty(uniqueId)) {
            // Unless setUniqueId stored a non-empty value first, the id is the MD5 of the device
            // id, Android id and serial concatenated, computed once and cached. Empty parts simply
            // drop out of the input.
            uniqueId = Md5Util.md5(getDeviceId2() + getAndroidId() + getSerial());
        }
        return uniqueId;
    }

    public static String getOaid() {
        return oaid == null ? "" : oaid;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = android.os.Build.MODEL;
        }

        return model;
    }

    public static String getRelease() {
        if (TextUtils.isEmpty(release)) {
            release = Build.VERSION.RELEASE;
        }
        return TextUtils.isEmpty(release) ? "" : release;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return TextUtils.isEmpty(brand) ? "" : brand;
    }
}
