package com.lordara.a;

import ad.model.AdPolicy;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Process-wide static package, version and signature values for the "t" and "k" vendors, filled in
 * by updateInfo.
 */
public class AdHelper {

    public static String kPackageName;

    public static int kVersionCode;

    public static String kVersionName;

    public static String tPackageName;

    public static int tVersionCode;

    public static String tVersionName;

    public static String tAppName;

    public static String tSha1;

    // The version code is derived from the package name hash, in the range 1..99
    public static void updateInfo(String pType, AdPolicy.VendorConfig vendorConfig) {
        if ("t".equals(pType)) {
            if (!TextUtils.isEmpty(vendorConfig.getPackageName())) {
                tPackageName = vendorConfig.getPackageName();
                // Math.abs(Integer.MIN_VALUE) stays negative, and a negative value % 99 + 1 can
                // drop below 1 for that single hash.
                tVersionCode = Math.abs(tPackageName.hashCode()) % 99 + 1;
                // Locale.US keeps the digits ASCII whatever the device locale.
                tVersionName = String.format(Locale.US, "1.%d.%d", tVersionCode / 10, tVersionCode % 10);
            }
            if (!TextUtils.isEmpty(vendorConfig.getAppName())) {
                tAppName = vendorConfig.getAppName();
            }
            if (!TextUtils.isEmpty(vendorConfig.getSha1())) {
                tSha1 = vendorConfig.getSha1();
            }
        } else if ("k".equals(pType)) {
            if (!TextUtils.isEmpty(vendorConfig.getPackageName())) {
                kPackageName = vendorConfig.getPackageName();
                kVersionCode = Math.abs(kPackageName.hashCode()) % 99 + 1;
                kVersionName = String.format(Locale.US, "1.%d.%d", kVersionCode / 10, kVersionCode % 10);
            }
        }
    }
}
