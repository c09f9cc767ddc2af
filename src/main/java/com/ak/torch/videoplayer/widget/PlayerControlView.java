package com.ak.torch.videoplayer.widget;

/**
 * A view of a bridged player's ad container. A transient view was shown since the last hide pass
 * and stays visible through the next one.
 */
public interface PlayerControlView {
    boolean isTransient();

    void setTransient(boolean transientFlag);

    int getVisibility();

    void setVisibility(int visibility);
}
