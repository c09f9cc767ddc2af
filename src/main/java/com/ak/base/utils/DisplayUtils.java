/*
 * Reads screen metrics and orientation from the shared AppContext's resources on every call,
 * giving sizes as short side and long side so the values do not change when the device rotates.
 */
package com.ak.base.utils;

import android.util.DisplayMetrics;

import com.ak.base.context.AppContext;

/**
 * 屏幕相关参数获取
 */
public final class DisplayUtils {

    /**
     * Always puts the short side first: a screen 1920 wide by 1080 high gives 1080x1920, the same
     * as in portrait.
     */
    public static String getResolution() {
        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels + "x" + displayMetrics.heightPixels : displayMetrics.heightPixels + "x" + displayMetrics.widthPixels;
    }

    public static int getDensityDpi() {
        return AppContext.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public static double getDensity() {
        return AppContext.getContext().getResources().getDisplayMetrics().density;
    }

    public static int getShortSide() {
        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
    }

    public static int getLongSide() {
        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }

    public static int getOrientation() {
        return AppContext.getContext().getResources().getConfiguration().orientation;
    }

    /**
     * Debug dump; the getHeight label shows the long side and getWidth the short side, so neither
     * follows the current orientation.
     */
    @Override
    public final String toString() {
        return "\ngetDevicePixel:" + getResolution() +
                "\ngetDeviceDensity:" + getDensity() +
                "\ngetDeviceScaleDpi:" + getDensityDpi() +
                "\ngetHeight:" + getLongSide() +
                "\ngetWidth:" + getShortSide() +
                "\ngetOrientation:" + getOrientation();
    }
}
