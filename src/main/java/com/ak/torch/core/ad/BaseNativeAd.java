/*
 * Wraps an AdCacheEntry adapter and exposes its ad data, substituting a default value wherever
 * check receives null. Each getter forwards to the adapter in mNativeAdapter, which subclasses
 * also use for their own calls. checkArgs tests click geometry against the clicked view's size but
 * only logs what it finds, so the caller's click handling goes ahead whatever it reports. The
 * original ad object is kept apart through setOriginal and returned as stored by getOriginalObj.
 */
package com.ak.torch.core.ad;

import android.graphics.Point;
import android.view.View;

import com.ak.base.log.AkLog;
import com.ak.torch.base.ad.AdCacheEntry;

import org.json.JSONObject;

abstract class BaseNativeAd {

    public static final int DISLIKE_ADID = 1;
    public static final int DISLIKE_ALL = 4;
    public static final int DISLIKE_DOWNLOAD = 3;
    public static final int DISLIKE_INDUSTRY = 2;

    /**
     * 视频播放状态
     */
    public static final int VIDEO_START = 81;
    /**
     * The codes are consecutive: START 81, PAUSE 82, CONTINUE 83, EXIT 84, COMPLETE 85.
     */
    public static final int VIDEO_PAUSE = VIDEO_START + 1;
    public static final int VIDEO_CONTINUE = VIDEO_PAUSE + 1;
    public static final int VIDEO_EXIT = VIDEO_CONTINUE + 1;
    public static final int VIDEO_COMPLETE = VIDEO_EXIT + 1;

    /**
     * 原始广告对象
     */
    private Object mOriginal;
    /**
     * Set by the constructor and read by every getter here and in subclasses, so a null adapter
     * would make each of them throw.
     */
    protected AdCacheEntry mNativeAdapter;
    /**
     * 有效点击坐标的最小值
     */
    private int MIN_X_OR_Y = 1;

    public BaseNativeAd(AdCacheEntry nativeAdapter) {
        mNativeAdapter = nativeAdapter;
    }

    public void setOriginal(Object original) {
        mOriginal = original;
    }

    /**
     * Returns obj cast to the caller's expected type when it is non-null, otherwise def cast the
     * same way; for example a null key from the adapter becomes "-1" in getKey.
     */
    public <T> T check(Object obj, Object def) {
        return obj != null ? (T) obj : (T) def;
    }

    /**
     * Logs the view size, the points and any coordinate problem, returning early when the view is
     * null or zero-sized or a point is missing; it never throws and never changes its inputs.
     */
    protected void checkArgs(View clickView, Point downPoint, Point upPoint) {
        int touchableX = clickView == null ? 0 : clickView.getWidth();
        int touchableY = clickView == null ? 0 : clickView.getHeight();
        AkLog.info("广告点击：区域\ntouchableX:" + touchableX + "\ntouchableY:" + touchableY);
        if (touchableX == 0 || touchableY == 0) {
            AkLog.info("广告点击：获取不到点击区域");
            return;
        }
        AkLog.info("广告点击：位置\ndownP:" + downPoint + "\nupP:" + upPoint);
        if (downPoint == null || upPoint == null) {
            AkLog.info("广告点击：获取不到点击位置");
            return;
        }
        AkLog.info("广告点击：坐标\ndownP:" + downPoint.x + " " + downPoint.y + "\nupP:" + upPoint.x + " " + upPoint.y);
        // Both points must lie within 1..width and 1..height, so on a 100x50 view a down point of
        // (0, 20) or an up point of (120, 10) is logged as an error.
        if (downPoint.x < MIN_X_OR_Y || downPoint.y < MIN_X_OR_Y || downPoint.x > touchableX || downPoint.y > touchableY
                || upPoint.x < MIN_X_OR_Y || upPoint.y < MIN_X_OR_Y || upPoint.x > touchableX || upPoint.y > touchableY) {
            AkLog.info("广告点击：获取点击坐标错误");
        }
    }

    /**
     * 应用信息
     */
    public JSONObject getAPPInfo() {
        return check(mNativeAdapter.getAPPInfo(), new JSONObject());
    }

    /**
     * 点击行为类型
     */
    public int getActionType() {
        return check(mNativeAdapter.getActionType(), -1);
    }

    /**
     * app状态
     */
    public int getAPPStatus() {
        return check(mNativeAdapter.getAPPStatus(), -1);
    }

    /**
     * 广告内容数据
     */
    public JSONObject getContent() {
        return check(mNativeAdapter.getContent(), new JSONObject());
    }

    /**
     * 广告key
     */
    public String getKey() {
        return check(mNativeAdapter.getKey(), "-1");
    }

    /**
     * 广告ID(当前广告的聚合ID) @Deprecated
     */
    @Deprecated
    public String getAdSpaceId() {
        return check(mNativeAdapter.getAdSpaceId(), "");
    }

    /**
     * 广告ID(当前广告的聚合广告ID)
     */
    public String getTorchAdSpaceId() {
        // Reads the id from the AdInfo bean directly and applies no null fallback, unlike
        // getAdSpaceId.
        return mNativeAdapter.getTkBean().getAdSpaceId();
    }

    /**
     * 广告原始ID(当前广告的渠道广告ID)
     */
    public String getAdSourceSpaceId() {
        return mNativeAdapter.getPlSpace().plSpaceId;
    }

    /**
     * 获取原始对象
     */
    public Object getOriginalObj() {
        return mOriginal;
    }
}
