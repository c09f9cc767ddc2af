/*
 * Static display helpers: dp-to-pixel conversion, RelativeLayout parameter factories, mm:ss
 * formatting, and cached screen measurements. statusBarHeight, screenSize and maxSide are measured
 * on first use and kept in static fields, so later rotation or window changes do not update them.
 * For the int caches, zero means "not measured yet", so a measured zero is measured again on each
 * call.
 */
package com.ak.torch.videoplayer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ak.base.context.AppContext;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * <p>
 * 文件描述：屏幕工具类
 * <p>
 */
public final class ScreenUtils {


    /**
     * status bar height
     */
    private static int statusBarHeight = 0;

    /**
     * screen size, longer side first
     */
    private static int[] screenSize;

    /**
     * Zero means not yet measured; otherwise holds the larger real display dimension.
     */
    private static int maxSide = 0;

    public static int dp2px(float dp) {
        // The cast truncates: at density 1.5, 15 dp is 22.5 and gives 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.getContext().getResources().getDisplayMetrics());
    }


    public static int getStatusBarHeight(Activity activity) {
        // Taken from the top of the visible display frame. If that frame is not laid out yet and
        // the top is 0, nothing is cached and the next call measures again.
        if (statusBarHeight == 0) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }
        return statusBarHeight;
    }

    public static int[] getScreenSize(WindowManager windowManager) {
        // The cached array itself is returned, so a caller that writes to it changes the value
        // every later caller sees.
        if (null == screenSize) {
            Display screen = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            screen.getMetrics(metrics);
            // initialization
            screenSize = new int[2];
            // Longer side first whatever the orientation: a 1080x1920 portrait screen is stored as
            // {1920, 1080}.
            if (metrics.widthPixels > metrics.heightPixels) {
                screenSize[0] = metrics.widthPixels;
                screenSize[1] = metrics.heightPixels;
            } else {
                screenSize[0] = metrics.heightPixels;
                screenSize[1] = metrics.widthPixels;
            }
        }
        return screenSize;
    }

    public static int getMaxSide(WindowManager windowManager) {
        if (0 == maxSide) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int maxWide = outMetrics.widthPixels;
            int maxHeight = outMetrics.heightPixels;
            try {
                // On API 14 to 16 the raw sizes come from reflected getRawWidth/getRawHeight. From
                // API 17 they come from getRealSize, which includes system decoration areas. If
                // reflection fails, the getMetrics values stay in use.
                if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                    Method method_getRawWidth = Display.class.getMethod("getRawWidth");
                    maxWide = (Integer) method_getRawWidth.invoke(display);
                    Method method_getRawHeight = Display.class.getMethod("getRawHeight");
                    maxHeight = (Integer) method_getRawHeight.invoke(display);
                } else if (17 <= Build.VERSION.SDK_INT) {
                    Point realSize = new Point();
                    Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                    maxWide = realSize.x;
                    maxHeight = realSize.y;
                }
            } catch (Exception ignored) {
            }
            // Only the longer side is kept, so orientation does not change the result.
            if (maxWide > maxHeight) {
                maxSide = maxWide;
            } else {
                maxSide = maxHeight;
            }
        }
        return maxSide;
    }


    public static RelativeLayout.LayoutParams matchParentParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    public static RelativeLayout.LayoutParams fixedParams(int widthDp, int heightDp) {
        return new RelativeLayout.LayoutParams(dp2px(widthDp), dp2px(heightDp));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTime(int millis) {
        // A new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // a duration, not a wall-clock time: keep the local offset out of it
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The int is taken as milliseconds: 75000 gives "01:15". Minutes wrap at 60, so 3660000
        // (61 minutes) gives "01:00".
        return format.format(millis);
    }

    public static RelativeLayout.LayoutParams matchWidthWrapHeightParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public static RelativeLayout.LayoutParams wrapParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public static RelativeLayout.LayoutParams titleBarParams() {
        // Fixed 45 dp height with the width wrapping its content.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(45));
    }

}
