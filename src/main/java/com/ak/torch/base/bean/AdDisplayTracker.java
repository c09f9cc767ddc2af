package com.ak.torch.base.bean;

/**
 * Impression tracker of an ad.
 */
public final class AdDisplayTracker {
}
