package adu.util;

import android.content.Context;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import java.io.File;
import java.util.concurrent.Executor;

/**
 * Screen helpers of the plugin, and the image loader's executor and cache-directory helpers.
 */
public final class Utils {

    private Utils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Executor createExecutor(int threadPoolSize, int threadPriority, QueueProcessingType order) {
        return DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, order);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }

    public static File getDefaultCacheDirectory(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
