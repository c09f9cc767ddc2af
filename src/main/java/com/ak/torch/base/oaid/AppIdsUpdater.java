package com.ak.torch.base.oaid;

/**
 * Receives the OAID that the device's identifier service answers.
 */
public interface AppIdsUpdater {
    void OnIdsAvalId(String oaid);
}
