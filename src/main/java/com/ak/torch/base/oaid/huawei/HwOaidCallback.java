package com.ak.torch.base.oaid.huawei;

/**
 * Result of asking Huawei's OAID service.
 */
public interface HwOaidCallback {
    void onSuccuss(String oaid, boolean limit);

    void onFail(String errorMsg);
}
