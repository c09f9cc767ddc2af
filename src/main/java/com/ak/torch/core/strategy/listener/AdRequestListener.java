package com.ak.torch.core.strategy.listener;

/**
 * A running strategy task: getResult() makes it decide from the answers it has (at the timeout).
 */
public interface AdRequestListener<T> {

    void getResult();
}
