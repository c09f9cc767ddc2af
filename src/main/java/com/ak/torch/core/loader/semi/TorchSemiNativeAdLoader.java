package com.ak.torch.core.loader.semi;

import com.ak.torch.core.loader.TorchVideoOption;

/**
 * The host's semi-native ad loader.
 */
public interface TorchSemiNativeAdLoader {

    void destroy();

    void loadAds();

    void setTestAdNum(int testAdNum);

    void setTestAdSize(String testAdSize);

    void setTestAdType(int testAdType);

    TorchSemiNativeAdLoader setVideoOption(TorchVideoOption videoOption);
}
