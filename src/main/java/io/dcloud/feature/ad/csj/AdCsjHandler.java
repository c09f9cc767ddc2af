package io.dcloud.feature.ad.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;

/**
 * 穿山甲 SDK 的初始化状态与配置
 */
public class AdCsjHandler {
    /** True once the SDK was started elsewhere in the process; the module then skips its own start. */
    public static boolean mInit;
    /** The CSJ app id, read from the app's "UNIAD_CSJ_APPID" setting. */
    public static String AD_APP_KEY;

    public static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AD_APP_KEY)
                .appName(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())))
                .build();
    }
}
