package com.ak.torch.core.request2;

/**
 * A platform request adapter; request() starts the load, which answers through its AdLoadCallback.
 */
public interface AdLoader {

    void request();
}
