/*
 * Public native ad object that forwards data queries and lifecycle events (show, close, click,
 * video, view reset, component click) to its AdCacheEntry adapter. Event methods add a trailing
 * argument of 1 before forwarding. The click methods first run checkArgs, which only logs, then
 * pass copies of the touch points. Getters that don't go through check return whatever the adapter
 * returns, null included.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.common.base.ActionCallBack;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import java.util.List;

import org.json.JSONObject;

public class TorchNativeAd extends BaseNativeAd {
    public TorchNativeAd(AdCacheEntry cacheEntry) {
        super(cacheEntry);
    }

    /**
     * 展示样式
     */
    public int getShowMode() {
        return mNativeAdapter.getShowMode();
    }

    /**
     * 模板ID
     */
    public int getTemplateId() {
        return mNativeAdapter.getTemplateId();
    }

    public AdCacheEntry getINativeAdapter() {
        return mNativeAdapter;
    }

    /**
     * 聚合平台ID
     */
    public int getAdPlId() {
        // Taken from the AdInfo bean's getWidth value, not from the strategy space config.
        return mNativeAdapter.getTkBean().getWidth();
    }

    /**
     * 是否有组件
     */
    public boolean hasComponent() {
        return check(mNativeAdapter.hasComponent(), false);
    }

    /**
     * 是否预缓存广告
     */
    @AJDelete(indate = Indate.OUTER)
    public boolean isPreCache() {
        return check(mNativeAdapter.isPreCache(), false);
    }

    /**
     * 组件名称
     */
    public String getComponentName() {
        return check(mNativeAdapter.getComponentName(), "");
    }

    /**
     * 是否有视频
     */
    public boolean hasVideo() {
        return check(mNativeAdapter.hasVideo(), false);
    }

    /**
     * 视频View
     */
    @Nullable
    public View getNativeAdVideoView(Activity context, boolean showControl, boolean autoControl) {
        // May be null; DefNativeAdAdapter returns null here.
        return mNativeAdapter.getVideoView(context, showControl, autoControl);
    }

    /**
     * 视频url
     */
    public String getVideoUrl() {
        return check(mNativeAdapter.getVideoUrl(), "");
    }

    public String getContentImg() {
        return mNativeAdapter.getContentImg();
    }

    /**
     * 平台Icon
     */
    public String getAdPlIcon() {
        return mNativeAdapter.getAdPlIcon();
    }

    /**
     * 平台名称
     */
    public String getAdPlName() {
        return mNativeAdapter.getAdPlName();
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return mNativeAdapter.getTitle();
    }

    /**
     * 获取描述
     */
    public String getDescription() {
        return mNativeAdapter.getDescription();
    }

    /**
     * 聚合平台Logo
     */
    public String getAdLogo() {
        return mNativeAdapter.getAdLogo();
    }

    /**
     * 大图尺寸
     */
    public int getImageHeight() {
        return mNativeAdapter.getImageHeight();
    }

    /**
     * 大图尺寸
     */
    public int getImageWidth() {
        return mNativeAdapter.getImageWidth();
    }

    /**
     * 图片列表
     */
    public List<String> getImageList() {
        return mNativeAdapter.getImageList();
    }

    /**
     * 视图Button文案
     */
    public String getButtonText() {
        return mNativeAdapter.getButtonText();
    }

    /**
     * 设置视频事件监听器
     */
    public void setOnVideoClickListener(OnVideoClickListener videoErrorListener) {
        // A null listener is not forwarded, so it cannot be used to clear a listener already set
        // on the adapter.
        if (videoErrorListener != null) {
            mNativeAdapter.setOnVideoClickListener(videoErrorListener);
        }
    }

    public void updateVideoProgress(int progress) {
        mNativeAdapter.updateVideoProgress(progress);
    }

    /**
     * 外部调用广告展示
     */
    public void onAdShowed(View adContainer) {
        // Forwards showControl as false plus a trailing 1; DefNativeAdAdapter reports a
        // first-exposure event on its first call and a repeat-exposure event on every later one.
        mNativeAdapter.onAdShowed(adContainer, false, 1);
    }

    public void onAdShowed(View adContainer, boolean showControl) {
        mNativeAdapter.onAdShowed(adContainer, showControl, 1);
    }

    /**
     * 外部调用广告关闭
     */
    public void onAdClosed() {
        mNativeAdapter.onAdClosed(1);
    }

    public void onAdClosed(int type, String content) {
        mNativeAdapter.onAdClosed(type, content, 1);
    }

    /**
     * 调用广告点击
     */
    public void onAdClick(Activity activity, View clickTouchView, int tempId, ActionCallBack action, Point downPoint, Point upPoint) {
        checkArgs(clickTouchView, downPoint, upPoint);
        // New Point copies are passed, so later changes to the caller's points do not reach the
        // adapter; null points stay null.
        mNativeAdapter.onAdClick(activity, clickTouchView, tempId, action
                , downPoint == null ? null : new Point(downPoint)
                , upPoint == null ? null : new Point(upPoint));
    }

    /**
     * 调用广告点击
     */
    public void onAdClick(Activity activity, View clickTouchView, Point downPoint, Point upPoint) {
        checkArgs(clickTouchView, downPoint, upPoint);
        mNativeAdapter.onAdClick(activity, clickTouchView
                , downPoint == null ? null : new Point(downPoint)
                , upPoint == null ? null : new Point(upPoint));
    }

    /**
     * 播放事件通知
     */
    @Deprecated
    public void onVideoChanged(int adEvent, int errorCode) {
        // Forwards adEvent and errorCode followed by 1 to the adapter's three-argument form;
        // DefNativeAdAdapter sends that on to its view overload with a null view.
        mNativeAdapter.onVideoChanged(adEvent, errorCode, 1);
    }

    public void onVideoChanged(View view, int adEvent, int errorCode) {
        mNativeAdapter.onVideoChanged(view, adEvent, errorCode, 1);
    }

    /**
     * 重置广告容器中的View和点击监听
     */
    public void resetView(ViewGroup adContainer) {
        // DefNativeAdAdapter removes its overlay children and restores the developer click
        // listener kept on a hidden ClickTouchView child.
        mNativeAdapter.resetView(adContainer);
    }

    public void resetView(ViewGroup adContainer, View clickView) {
        mNativeAdapter.resetView(adContainer, clickView);
    }

    /**
     * 组件点击事件
     */
    public void onComClick(Point point) {
        mNativeAdapter.onComClick(point == null ? null : point, 1);
    }

    /**
     * 获取策略扩展信息
     */
    public JSONObject getStrategyExt() {
        // DefNativeAdAdapter returns an empty JSONObject instead of null when the space has no
        // ext.
        return mNativeAdapter.getStrategyExt();
    }
}
