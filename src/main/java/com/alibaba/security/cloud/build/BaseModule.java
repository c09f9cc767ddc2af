package com.alibaba.security.cloud.build;

import android.content.Context;

/**
 * One module of the verification flow: does its work on the flow's steps and tells its callback
 * (a ModuleCallback and ResultListener) how it went.
 */
public abstract class BaseModule {
    public Context context;

    public BaseModule(Context context) {
        this.context = context;
        onInit();
    }

    public abstract Event getType();

    public abstract void start(PluginChain pluginChain, Callback2 callback);

    /** Forgets the work of an earlier run. */
    public void reset() {
    }

    /** Prepares the module when it is made. */
    public void onInit() {
    }

    /** Runs the module on the flow. */
    public void handle(PluginChain pluginChain, Callback2 callback) {
        reset();
        start(pluginChain, callback);
    }

    /**
     * The callback a module is run with.
     */
    public interface Callback2 {
    }
}
