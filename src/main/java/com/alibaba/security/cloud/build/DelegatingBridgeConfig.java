/*
 * Forwards every FlowContext call to a replaceable delegate, and each method returns null while no
 * delegate is set. Fetching the plugin classes also rebuilds the shared PluginRegistry, so the
 * registry matches the latest call.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

public class DelegatingBridgeConfig implements FlowContext {
    public FlowContext delegate;

    @Override
    public Class<? extends ApiPlugin>[] getPluginClasses() {
        if (delegate == null) {
            return null;
        } else {
            // Clearing first makes each call rebuild the registry rather than add a second copy of
            // every entry. The four built-in plugins are registered before the delegate's classes,
            // but only the delegate's array is returned.
            PluginRegistry.entries.clear();
            Class<? extends ApiPlugin>[] classes =  delegate.getPluginClasses();
            PluginRegistry.register(new Class[]{RpTraceApi.class, NetworkApi.class, LogApi.class, ExitApi.class});
            PluginRegistry.register(classes);
            return classes;
        }
    }

    public Uploader getSettings() {
        // This is null when there is no delegate or no config; otherwise it is the proxy field of
        // the delegate's config.
        return getConfig() == null ? null : getConfig().proxy;
    }


    @Override
    public ProxyFactory getConfig() {
        if (delegate == null) {
            return null;
        }
        return delegate.getConfig();
    }

    @Override
    public StatsReporter getTracker() {
        return delegate == null ? null : delegate.getTracker();
    }

    @Override
    public Class<? extends Step>[] getServices() {
        if (delegate == null) {
            return null;
        }
        return delegate.getServices();
    }


    @Override
    public WebPlugin getWebPlugin(Context context) {
        if (delegate != null) {
            return delegate.getWebPlugin(context);
        }
        return null;
    }

    public static final class SingletonHolder {
        public static final DelegatingBridgeConfig INSTANCE = new DelegatingBridgeConfig();
    }

}
