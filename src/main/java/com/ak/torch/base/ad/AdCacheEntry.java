package com.ak.torch.base.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.common.base.ActionCallBack;

import org.json.JSONObject;

import java.util.List;

/**
 * A loaded ad as the ad objects, views and players use it: its content, and the events they
 * report to it.
 */
public interface AdCacheEntry {
    int getShowMode();

    int getActionType();

    int getAPPStatus();

    JSONObject getAPPInfo();

    boolean hasComponent();

    boolean hasVideo();

    boolean isPreCache();

    String getComponentName();

    int getTemplateId();

    AbstractAdBean getAdBean();

    JSONObject getStrategyExt();

    StrategyConfig.SpaceConfig getPlSpace();

    AdInfo getTkBean();

    JSONObject getContent();

    String getVideoUrl();

    View getVideoView(Activity activity, boolean showControl, boolean autoControl);

    String getContentImg();

    String getKey();

    String getAdLogo();

    String getAdPlIcon();

    String getAdPlName();

    String getTitle();

    String getDescription();

    String getAdSpaceId();

    int getImageWidth();

    int getImageHeight();

    List<String> getImageList();

    String getButtonText();

    void setOnVideoClickListener(OnVideoClickListener listener);

    void updateVideoProgress(int progress);

    void setOnSkipClickListener(OnSkipClickListener listener);

    void setVideoListener(OnVideoCallback listener);

    void onAdShowed(View adView, boolean showControl, int autoControl);

    void onAdRenderSuccess(View renderView, int code, int from);

    void onAdClick(Activity activity, View clickTouchView, int tempId, ActionCallBack action, Point downPoint, Point upPoint);

    void onAdClick(Activity activity, View clickTouchView, Point downPoint, Point upPoint);

    void onComClick(Point componentClickPoint, int operationType);

    @Deprecated
    void onVideoChanged(int adEvent, int errorType, int errorCode);

    void onVideoChanged(View clickTouchView, int adEvent, int errorType, int errorCode);

    void onAdClosed(int operationType, String content, int closeFrom);

    void onAdClosed(int closeFrom);

    void resetView(ViewGroup view);

    void resetView(ViewGroup adContainer, View clickView);

    void setClickTkFrom(int clickTkFrom);
}
