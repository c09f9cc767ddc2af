package com.alibaba.security.cloud.build;

/**
 * Tells the flow's listener (given to startWith) that a module is done.
 */
public class CallbackProgressTask implements Runnable {
    public final RealIdentityRunner.CallbackAdapter adapter;
    public final PluginChain chain;
    public final Event event;

    public CallbackProgressTask(RealIdentityRunner.CallbackAdapter adapter, PluginChain chain, Event event) {
        this.adapter = adapter;
        this.chain = chain;
        this.event = event;
    }

    @Override
    public void run() {
        if (chain.listener != null) {
            chain.listener.onStepResult(event, chain);
        }
    }
}
