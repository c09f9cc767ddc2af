package com.ak.torch.base.listener;

/**
 * Host listener of an express ad's show and click.
 */
public interface TorchExpressInteractionListener<T> {
    void onAdClick(T ad);

    void onAdShow(T ad);
}
