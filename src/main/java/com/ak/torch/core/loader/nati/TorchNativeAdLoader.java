package com.ak.torch.core.loader.nati;

import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The host's native ad loader: request settings, then loadAds; the ads reach its listener.
 */
public interface TorchNativeAdLoader {

    void destroy();

    void loadAds();

    void loadAds(int priority);

    TorchNativeAdLoader setExtras(HashMap extras);

    TorchNativeAdLoader setKeyWords(HashSet keyWords);

    TorchNativeAdLoader setRecomApp(String recomAppName, String recomAppKey);

    TorchNativeAdLoader setRecomTagIds(HashSet recomTagIds);

    void setTestAdNum(int testAdNum);

    void setTestAdSize(String testAdSize);

    void setTestAdType(int testAdType);

    TorchNativeAdLoader updateSpace(TorchAdSpace[] spaces);
}
