package io.dcloud.feature.ad.csj;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 信息流广告各部分的高度（px）：顶部标题、内容（图片或模板视图）、底部按钮栏
 */
public class HeightUtil {
    private static final int TOP_DP = 24;
    private static final int BOTTOM_DP = 32;

    private static float dp(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** A feed ad with a title gets a title row; a template ad draws its own. */
    public static float getTopHeight(Context context, Object ad) {
        return ad instanceof TTFeedAd && !TextUtils.isEmpty(((TTFeedAd) ad).getTitle()) ? dp(context, TOP_DP) : 0;
    }

    /**
     * A template ad takes its rendered view's height. A feed ad's image keeps its aspect ratio: at
     * position 0 it spans the screen width, at any other it sits beside the text in a third of it.
     */
    public static float getContentHeight(Context context, Object ad, int adPosition) {
        if (ad instanceof TTNativeExpressAd) {
            return ((TTNativeExpressAd) ad).getExpressAdView().getHeight();
        }
        if (!(ad instanceof TTFeedAd)) {
            return 0;
        }
        List<TTImage> images = ((TTFeedAd) ad).getImageList();
        TTImage img = images == null || images.isEmpty() ? null : images.get(0);
        if (img == null || !img.isValid()) {
            return 0;
        }
        float width = context.getResources().getDisplayMetrics().widthPixels;
        if (adPosition != 0) {
            width /= 3;
        }
        return width * img.getHeight() / img.getWidth();
    }

    public static float getBottomHeight(Context context) {
        return dp(context, BOTTOM_DP);
    }

    public static float getTotalHeight(Context context, Object ad, int adPosition) {
        return getTopHeight(context, ad) + getContentHeight(context, ad, adPosition) + getBottomHeight(context);
    }
}
