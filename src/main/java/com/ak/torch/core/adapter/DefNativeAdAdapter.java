/*
 * Default AdCacheEntry backed by a strategy space config and an AdInfo bean. Data getters read the
 * bean's material JSON or the space's ext object. Show, click, close, render and video calls each
 * build an AdEventReport with an event code and send it. The shown flag switches exposure
 * reporting from first to repeat after the first call, and clickTkFrom, set through
 * setClickTkFrom, goes into click reports. resetView clears overlay views from a container and
 * uses reflection on View's listener fields to keep the developer's click listener on a zero-size
 * ClickTouchView child, so it can be put back later. The video, skip and component hooks do
 * nothing here.
 */
package com.ak.torch.core.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.stats.AdStatsReporter;
import com.ak.torch.core.report.AdEventReport;
import com.ak.torch.core.launch.AdLauncher;
import com.ak.torch.core.view.ClickTouchView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefNativeAdAdapter implements AdCacheEntry {

    private StrategyConfig.SpaceConfig plSpace;
    private AdInfo tkBean;
    protected int cacheType;
    /**
     * False until the first onAdShowed call, then true for the life of this object; it selects
     * event 10 or 11.
     */
    protected boolean shown = false;

    /**
     * Source value attached to click reports for events 21 and 23; stays 1 unless setClickTkFrom
     * changes it.
     */
    protected int clickTkFrom = 1;

    public DefNativeAdAdapter(StrategyConfig.SpaceConfig plSpace, AdInfo tkBean, int cacheType) {
        this.plSpace = plSpace;
        this.tkBean = tkBean;
        this.cacheType = cacheType;

        new AdLauncher();
    }

    public int getDisplayType() {
        return 0;
    }

    /**
     * 展示样式
     */
    @Override
    public int getShowMode() {
        return 0;
    }

    /**
     * 点击行为类型
     */
    @Override
    public int getActionType() {
        int actionType = -1;
        // Maps the bean's rank to an action code: rank 0 gives 1, rank 1 gives 2, rank 2 gives 4,
        // and any other rank leaves -1.
        switch (tkBean.getRank()) {
            case 0:
                actionType = 1;
                break;
            case 1:
                actionType = 2;
                break;
            case 2:
                actionType = 4;
                break;
            default:
                break;
        }
        return actionType;
    }

    /**
     * 广告app状态
     */
    @Override
    public int getAPPStatus() {
        return 0;
    }

    /**
     * 应用信息(去除path和app_md5字段)
     */
    @Override
    public JSONObject getAPPInfo() {
        JSONObject jsonObject;
        try {

            // If getClickAction returns null, the exception it raises is caught below and an empty
            // object is returned.
            JSONObject clickActionBean = tkBean.getClickAction().appInfo;
            if (clickActionBean != null) {
                // Reparses the string form so that adding key and removing fields act on a copy,
                // leaving the bean's appInfo unchanged.
                jsonObject = new JSONObject(clickActionBean.toString());
                jsonObject.put("key", tkBean.getDesc());
                if (jsonObject.has("path")) {
                    jsonObject.remove("path");
                }
                if (jsonObject.has("app_md5")) {
                    jsonObject.remove("app_md5");
                }
                return jsonObject;
            }
        } catch (Exception e) {
            AkLog.devThrowable(e);
        }
        // Reached when appInfo is null or building the copy failed, so callers never get null.
        jsonObject = new JSONObject();
        return jsonObject;
    }

    /**
     * 是否有组件
     */
    @Override
    public boolean hasComponent() {
        return false;
    }

    /**
     * 是否有视频
     */
    @Override
    public boolean hasVideo() {
        // True only when the material JSON holds a non-empty video string; a missing or empty
        // value gives false.
        return !TextUtils.isEmpty(tkBean.getMaterialJson(false).optString("video", ""));
    }

    /**
     * 预缓存,默认不缓存
     */
    @Override
    public boolean isPreCache() {
        return false;
    }

    /**
     * 组件名
     */
    @Override
    public String getComponentName() {
        return null;
    }

    /**
     * 模板id
     */
    @Override
    public int getTemplateId() {
        // Reads template from the space ext, giving 0 when the key is absent or not numeric.
        return getStrategyExt().optInt("template", 0);
    }

    @Override
    public AbstractAdBean getAdBean() {
        return null;
    }

    /**
     * 获取其它信息
     */
    @Override
    public JSONObject getStrategyExt() {
        // Never null, but a fresh empty object is made on each call when ext is null, so anything
        // put into it is not kept.
        return plSpace.ext == null ? new JSONObject() : plSpace.ext;
    }

    @Override
    public StrategyConfig.SpaceConfig getPlSpace() {
        return plSpace;
    }

    @Override
    public AdInfo getTkBean() {
        return tkBean;
    }

    public int getCacheType() {
        return cacheType;
    }

    /**
     * 从各个SDK中解析出的标准数据(请不要在外部操作这个json)
     */
    @Override
    public JSONObject getContent() {
        return tkBean.getMaterialJson(false);
    }

    /**
     * 视频url
     */
    @Override
    public String getVideoUrl() {
        return tkBean.getMaterialJson(false).optString("video", "");
    }

    /**
     * 视频View
     */
    @Override
    public View getVideoView(Activity activity, boolean showControl, boolean autoControl) {
        return null;
    }

    @Override
    public String getContentImg() {
        // Each content getter reads one key of the material JSON, and optString yields an empty
        // string when the key is absent.
        return getContent().optString("contentimg");
    }

    @Override
    public String getKey() {
        return tkBean.getDesc();
    }

    @Override
    public String getAdLogo() {
        return getContent().optString("logo");
    }

    @Override
    public String getAdPlIcon() {
        return getContent().optString("icon");
    }

    @Override
    public String getAdPlName() {
        return getContent().optString("ext_text");
    }

    @Override
    public String getTitle() {
        return getContent().optString("title");
    }

    @Override
    public String getDescription() {
        return getContent().optString("desc");
    }

    @Override
    public String getAdSpaceId() {
        return tkBean.getAdSpaceId();
    }

    @Override
    public int getImageWidth() {
        // The w and h keys default to 0 when absent.
        return getContent().optInt("w");
    }

    @Override
    public int getImageHeight() {
        return getContent().optInt("h");
    }

    /**
     * 取前3张图片的url,不足3张时返回空列表
     */
    @Override
    public List<String> getImageList() {
        JSONObject object = getContent();
        List<String> result = new ArrayList<>();
        if (object.has("imgs")) {
            JSONArray array = object.optJSONArray("imgs");
            if (array != null && array.length() >= 3) {
                for (int i = 0; i < 3; i++) {
                    JSONObject o = array.optJSONObject(i);
                    // Entries that are not objects or lack a non-empty url are skipped, so an
                    // array of three or more can still yield fewer than three urls.
                    if (o != null && o.has("url")) {
                        String s = o.optString("url");
                        if (!TextUtils.isEmpty(s)) {
                            result.add(s);
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public String getButtonText() {
        return getContent().optString("btntext");
    }

    /**
     * The video click, progress, skip and video-callback hooks are empty, so whatever is passed to
     * them is dropped by this class.
     */
    @Override
    public void setOnVideoClickListener(OnVideoClickListener videoErrorListener) {
    }

    //由外部开发者主动调用更新当前进度
    @Override
    public void updateVideoProgress(int progress) {
    }

    @Override
    public void setOnSkipClickListener(OnSkipClickListener mClickListener) {
    }

    @Override
    public void setVideoListener(OnVideoCallback listener) {
    }

    /**
     * 当前广告曝光
     */
    public void onAdShowed(View adView) {
        onAdShowed(adView, false, 0);
    }

    /**
     * 当前广告曝光
     */
    @Override
    public void onAdShowed(View adView, boolean showControl, int autoControl) {
        if (!shown) {
            // The XOR turns false into true, so only the first call takes this branch and reports
            // event 10; every later call reports 11.
            shown ^= true;
            AkLog.info("广告首次曝光:" + tkBean.getAdSpaceId() + "\n位置:" + tkBean.getSequence());
            // showControl is reported as true only when the caller passes true and the bean's
            // getHasReported is also true.
            new AdEventReport(tkBean, 10, 0, autoControl)
                    .setCacheType(cacheType)
                    .setInteractionType(tkBean.getInteractionType())
                    .setShowControl(showControl && tkBean.getHasReported())
                    .report();
        } else {
            AkLog.info("广告非首次曝光:" + tkBean.getAdSpaceId() + "\n位置:" + tkBean.getSequence());
            new AdEventReport(tkBean, 11, 0, autoControl)
                    .setCacheType(cacheType)
                    .setInteractionType(tkBean.getInteractionType())
                    .setShowControl(showControl && tkBean.getHasReported())
                    .report();
        }
    }

    /**
     * 其他曝光
     */
    public void onAdShowedOther(View adContainer, boolean showControl, int autoControl) {
        // Reports event 12 without reading or changing shown, so it never affects first-exposure
        // tracking.
        new AdEventReport(tkBean, 12, 0, autoControl)
                .setCacheType(cacheType)
                .setInteractionType(tkBean.getInteractionType())
                .report();
    }

    /**
     * 广告渲染成功
     */
    @Override
    public void onAdRenderSuccess(View renderView, int code, int from) {
        // The caller's code becomes the event code and from fills the last report argument.
        new AdEventReport(tkBean, code, 0, from).report();
    }

    /**
     * 广告渲染失败
     */
    public void onAdRenderFailed(View renderView, int code, int errorCode) {
        // errorCode fills the same report slot that onAdRenderSuccess uses for from.
        new AdEventReport(tkBean, code, 0, errorCode).report();
    }

    /**
     * 当前广告点击action
     */
    public void onAdClick(Activity activity, View clickTouchView) {
        // With two nulls this resolves to the Point overload, which checks the view and then
        // reports with tempId 0, which gives click range 0.
        onAdClick(activity, clickTouchView, null, null);
    }

    /**
     * 当前广告点击action
     */
    public void onAdClick(Activity activity, View clickTouchView, int tempId, ActionCallBack actionCallBack) {
        // A null view is only logged; the report is still sent.
        checkView(clickTouchView);
        onAdClick(activity, clickTouchView, tempId, actionCallBack, null, null);
    }

    /**
     * 广告点击上报
     */
    @Override
    public void onAdClick(Activity activity, View clickTouchView, int tempId, ActionCallBack action, Point downPoint, Point upPoint) {
        // Event 21 carries clickRange(tempId), for example 10000 for tempId 5, and the current
        // clickTkFrom; the view and points go into the click info.
        new AdEventReport(tkBean, 21, clickRange(tempId), clickTkFrom)
                .setClickInfo(clickTouchView, downPoint, upPoint)
                .setInteractionType(tkBean.getInteractionType())
                .setCacheType(cacheType)
                .report();
    }

    /**
     * 其他广告点击action
     */
    public void onAdClickOther(View adContainer) {
        // Event 23 uses the container as the click view with no touch points, and does not set the
        // interaction or cache type.
        new AdEventReport(tkBean, 23, 0, clickTkFrom)
                .setClickInfo(adContainer, null, null)
                .report();
    }

    /**
     * 组件点击（不上报）
     */
    @Override
    public void onComClick(Point componentClickPoint, final int operationType) {
    }

    /**
     * 视频相关
     */
    @Override
    @Deprecated
    public void onVideoChanged(final int adEvent, final int errorType, final int errorCode) {
        // Delegates with a null view; the view overload builds its report without reading the
        // view.
        onVideoChanged(null, adEvent, errorType, errorCode);
    }

    /**
     * 视频相关
     */
    @Override
    public void onVideoChanged(View clickTouchView, final int adEvent, final int errorType, final int errorCode) {
        // The report takes adEvent as its code and errorCode in the last slot, with errorType set
        // separately.
        new AdEventReport(tkBean, adEvent, 0, errorCode)
                .setErrorType(errorType)
                .report();
    }

    /**
     * 广告关闭(记录关闭类型并上报)
     */
    @Override
    public void onAdClosed(int operationType, String content, int closeFrom) {
        AdInfo tkBean = getTkBean();
        // Records the close with AdStatsReporter before sending event 31 with the close type; the
        // one-argument onAdClosed sends event 31 without recording and without a close type.
        AdStatsReporter.getInstance().recordClose(operationType, tkBean.getContent(), tkBean.getWidth(), tkBean.getAdSpaceId());
        new AdEventReport(tkBean, 31, 0, closeFrom)
                .setInteractionType(tkBean.getInteractionType())
                .setCloseType(operationType)
                .report();
    }

    /**
     * 广告关闭(上报)
     */
    @Override
    public void onAdClosed(int closeFrom) {
        new AdEventReport(tkBean, 31, 0, closeFrom)
                .setInteractionType(tkBean.getInteractionType())
                .report();
    }

    /**
     * 其他广告关闭
     */
    public void onAdOtherClosed(int closeFrom) {
        // Event 32, sent without an interaction type.
        new AdEventReport(tkBean, 32, 0, closeFrom).report();
    }

    /**
     * 移除SDK插入的覆盖View,并恢复开发者的点击监听
     */
    @Override
    public void resetView(ViewGroup view) {
        // Matching children are removed by a posted Runnable rather than inside the loop, so
        // indexes stay stable while iterating. The Handler binds to the calling thread's Looper,
        // so this must run on a thread that has one, such as the UI thread.
        for (int i = 0; i < view.getChildCount(); i++) {
            View mView = view.getChildAt(i);
            final String className = mView.getClass().getName();
            // Both overlay class names must match exactly; every other child is left in place.
            if (className.equals("com.bytedance.sdk.openadsdk.core.EmptyView")) {
                android.os.Handler handler = new android.os.Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.removeView(mView);
                    }
                });
            }
            if (className.equals("com.ak.torch.plcsjsdk.CoverView")) {
                android.os.Handler handler = new android.os.Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.removeView(mView);
                    }
                });
            }
        }

        // A listener whose class is outside the matched package prefix is treated as the
        // developer's and saved on the hidden ClickTouchView child.
        View.OnClickListener adOnClickListener = getListenerFromView(view);
        if (adOnClickListener != null && !adOnClickListener.getClass().getName().contains("com.bytedance.sdk.openadsdk")) {
            saveDevViewListener(view, adOnClickListener);
            AkLog.debug("DefNativeAdAdapterImpl save dev listener");
        }

        // A listener from that package means the container's click handling was replaced, so the
        // developer listener saved by an earlier call is set back; without an earlier save there
        // is nothing to restore.
        if (null != adOnClickListener &&
                adOnClickListener.getClass().getName().contains("com.bytedance.sdk.openadsdk")) {
            View.OnClickListener devOnClickListener = getDevListener(view);
            if (null != devOnClickListener) {
                view.setOnClickListener(devOnClickListener);
            }
            AkLog.debug("DefNativeAdAdapterImpl reset listener");
        }
    }

    @Override
    public void resetView(ViewGroup adContainer, View clickView) {
        // clickView is ignored; this behaves as the one-argument form.
        resetView(adContainer);
    }

    @Override
    public void setClickTkFrom(int clickTkFrom) {
        this.clickTkFrom = clickTkFrom;
    }

    @Override
    public void onAdClick(Activity activity, View clickTouchView, Point downPoint, Point upPoint) {
        checkView(clickTouchView);
        onAdClick(activity, clickTouchView, 0, null, downPoint, upPoint);
    }

    private static void checkView(View clickView) {
        if (clickView == null) {
            AkLog.info("广告点击：传入的view不能为空");
        }
    }

    /**
     * 保存开发者的Listener
     */
    public void saveDevViewListener(ViewGroup container, View.OnClickListener listener) {
        ClickTouchView clickTouchView = null;
        // Keeps the last ClickTouchView child found; if there is none, a new one is added at 0x0
        // size, so it takes no space and only holds the listener.
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof ClickTouchView) {
                    clickTouchView = (ClickTouchView) view;
                }
            }
        }
        if (clickTouchView == null) {
            clickTouchView = new ClickTouchView(AppContext.getContext());
            container.addView(clickTouchView, new ViewGroup.LayoutParams(0, 0));
        }
        // Replaces any listener saved earlier, so only the latest developer listener is kept.
        clickTouchView.setOnClickListener(listener);
    }

    /**
     * 获取保存在ClickTouchView上的开发者Listener
     */
    public View.OnClickListener getDevListener(ViewGroup view) {
        View.OnClickListener listener = null;
        // Returns the listener of the first ClickTouchView child, or null if there is no such
        // child or it has no listener.
        for (int i = 0; i < view.getChildCount(); i++) {
            View mView = view.getChildAt(i);
            if (mView instanceof ClickTouchView) {
                listener = getListenerFromView(mView);
                break;
            }
        }
        return listener;
    }

    public View.OnClickListener getListenerFromView(View view) {
        if (null == view) {
            return null;
        }
        try {
            // Reads View's hidden mListenerInfo and its mOnClickListener by reflection, because
            // the platform has no getter for a view's click listener; a null view, a missing
            // listener or any reflection failure yields null.
            Field viewListenerInfoField = View.class.getDeclaredField("mListenerInfo");
            viewListenerInfoField.setAccessible(true);
            Object listener = viewListenerInfoField.get(view);
            if (null == listener) {
                return null;
            }
            Field clickListenerField = Class.forName("android.view.View$ListenerInfo")
                    .getDeclaredField("mOnClickListener");
            clickListenerField.setAccessible(true);
            Object clickListener = clickListenerField.get(listener);
            if (clickListener != null && clickListener instanceof View.OnClickListener) {
                return (View.OnClickListener) clickListener;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected static int clickRange(int tempId) {
        int clickRange = 0;
        // A nonzero tempId gives 10000 and zero gives 0; for example tempId 3 yields 10000.
        if (tempId != 0) {
            clickRange = 10000;
        }
        return clickRange;
    }

    public boolean openInstalledApk() {
        return false;
    }

    public boolean openDeepLink() {
        return false;
    }

    //设置模板ID
    public void setSplashTemplate(String id) {
        // Stores the id as the bean's extra tag.
        tkBean.setExtraTag(id);
    }
}
