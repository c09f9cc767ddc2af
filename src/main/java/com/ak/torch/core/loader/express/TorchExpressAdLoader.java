package com.ak.torch.core.loader.express;

/**
 * The host's express (template) ad loader.
 */
public interface TorchExpressAdLoader {

    void destroy();

    void loadAds();

    void setTestAdNum(int testAdNum);

    void setTestAdSize(String testAdSize);

    void setTestAdType(int testAdType);
}
