package com.ak.torch.core.ad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;

import org.json.JSONObject;

import java.util.List;

/**
 * A semi-native ad handed to the host: its creative, the views the host binds it to (the root
 * view, the click and creative views, the media view for its video), its listeners and its close.
 */
public interface TorchSemiNativeAd {

    String getTitle();

    String getDescription();

    String getAdLogo();

    String getAdSourceIcon();

    String getAdSourceName();

    int getAdSourceId();

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();

    int getActionType();

    int getAPPStatus();

    String getButtonText();

    int getShowMode();

    int getTemplateId();

    int getImageWidth();

    int getImageHeight();

    String getContentImg();

    List<String> getImageList();

    boolean hasVideo();

    AdInfo getTk();

    int getZjs();

    JSONObject getStrategyExt();

    InnerActionUtil getInnerActionUtil();

    void bindAdToView(Activity activity, @NonNull TorchNativeRootView rootView, @NonNull List<View> clickViews);

    void bindAdToView(Activity activity, @NonNull TorchNativeRootView rootView, @NonNull List<View> clickViews,
                      @NonNull List<View> creativeViews);

    void bindAdToView(TorchNativeRootView rootView, List<View> clickViews);

    void bindAdToView(@NonNull TorchNativeRootView rootView, @NonNull List<View> clickViews,
                      @NonNull List<View> creativeViews);

    void bindMediaView(@NonNull TorchNativeMediaView mediaView);

    void setVideoOption(TorchVideoOption videoOption);

    void setEventListener(TorchEventListener<TorchSemiNativeAd> listener);

    void setDownloadListener(TorchDownloadListener<TorchSemiNativeAd> listener);

    void setVideoListener(TorchVideoListener<TorchSemiNativeAd> listener);

    /**
     * Pauses a running download of the ad's app, or resumes a paused one.
     */
    void changeDownloadStatus();

    void onAdClosed();

    void onAdClosed(int type, String desc);
}
