package com.ak.torch.base.response;

/**
 * The answer to a reward video request.
 */
public interface RewardResponse {
    /**
     * Trace id of the answered ad.
     */
    String getZjs();
}
