package com.ak.torch.core.request2;

/**
 * A platform feed request adapter that the bridge hands back after starting it.
 */
public interface AdLoader2 {

    void request();
}
