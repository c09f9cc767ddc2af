package com.alibaba.security.cloud.build;

import android.content.Context;

/**
 * The configuration of the verification: its page APIs, web view, cloud client, tracker and steps.
 */
public interface FlowContext {
    Class<? extends ApiPlugin>[] getPluginClasses();

    ProxyFactory getConfig();

    StatsReporter getTracker();

    Class<? extends Step>[] getServices();

    WebPlugin getWebPlugin(Context context);
}
