package com.ak.torch.common.bridge;

/**
 * An object driven by numeric action codes.
 */
public interface BridgeObject {
    Object invoke(int code, Object... params);
}
