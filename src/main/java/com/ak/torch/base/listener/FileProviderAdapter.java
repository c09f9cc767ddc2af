package com.ak.torch.base.listener;

/**
 * Host-supplied file provider for installs, kept in GlobalConfig.
 */
public interface FileProviderAdapter {
}
