package com.alibaba.security.cloud.build;

/**
 * Hears how a verification flow goes: each module done, the end, or the module that failed.
 */
public interface ChainFallback {
    void onFinished(PluginChain chain);

    void onFailed(Event event);

    void onStepResult(Event event, PluginChain chain);
}
