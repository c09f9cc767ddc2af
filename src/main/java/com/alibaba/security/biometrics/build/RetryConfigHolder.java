package com.alibaba.security.biometrics.build;

import android.app.Activity;

import com.alibaba.security.biometrics.params.ALBiometricsParams;

/**
 * Counts the tries of the liveness check over all its screens in the process: each screen after
 * the first and each retry on the error screen is one; past the params' retryThreshold the
 * business has reached its retry limit.
 */
@Component
public class RetryConfigHolder extends BaseComponent<Object, Object, Object> {

    /** The count, kept across screens. */
    public static final RetryConfig config = new RetryConfig();

    public boolean reachBusinessRetryLimit = false;

    /**
     * The registered holder; registers one when there is none.
     */
    public static RetryConfigHolder getInstance() {
        RetryConfigHolder holder = ComponentManager.getComponent(RetryConfigHolder.class);
        if (holder == null) {
            ComponentManager.register(RetryConfigHolder.class);
            holder = ComponentManager.getComponent(RetryConfigHolder.class);
        }
        return holder;
    }

    public RetryConfig getConfig() {
        return config;
    }

    @Override
    public boolean onCreate(Activity activity, ALBiometricsParams params) {
        if (params != null) {
            config.retryLimit = params.retryThreshold;
        }
        if (config.started) {
            addRetry();
        }
        config.started = true;
        return false;
    }

    /**
     * Counts one more try and sets the limit flag once the tries pass the limit.
     */
    public void addRetry() {
        config.retryTimes++;
        reachBusinessRetryLimit = config.retryLimit > 0 && config.retryTimes > config.retryLimit;
    }

    public static class RetryConfig {
        public boolean started;
        public int retryTimes;
        public int retryLimit;
    }
}
