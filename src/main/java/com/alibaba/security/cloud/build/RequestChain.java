/*
 * One link in a tree of request handlers: dispatch passes a PluginChain to this link's BaseModule
 * together with a DispatchCallback bound to this link and that chain. Each of the three forward
 * methods climbs parent links to the root and reports there, so only the root's ChainFallback
 * receives failures, step results or completion. A fallback set on a link that has a parent is
 * never reached by these methods, and with no fallback at the root the report is dropped.
 */
package com.alibaba.security.cloud.build;

public class RequestChain {
    public BaseModule dispatcher;
    public ChainFallback fallback;
    public int level;
    public RequestChain next;
    public RequestChain parent;

    public RequestChain(BaseModule baseModule) {
        this.dispatcher = baseModule;
    }

    public RequestChain(BaseModule baseModule, ChainFallback chainFallback) {
        this.dispatcher = baseModule;
        this.fallback = chainFallback;
    }

    public static RequestChain getNext(RequestChain requestChain) {
        return requestChain.next;
    }

    public void dispatch(PluginChain pluginChain) {
        this.dispatcher.handle(pluginChain, new DispatchCallback(this, pluginChain));
    }

    public final void forward(Event event) {
        RequestChain requestChain = this.parent;
        if (requestChain != null) {
            requestChain.forward(event);
            return;
        }
        ChainFallback chainFallback = this.fallback;
        if (chainFallback != null) {
            chainFallback.onFailed(event);
        }
    }

    public final void forward(Event event, PluginChain pluginChain) {
        RequestChain requestChain = this.parent;
        if (requestChain != null) {
            requestChain.forward(event, pluginChain);
            return;
        }
        ChainFallback chainFallback = this.fallback;
        if (chainFallback != null) {
            chainFallback.onStepResult(event, pluginChain);
        }
    }

    public final void forwardFailure(PluginChain pluginChain) {
        RequestChain requestChain = this.parent;
        if (requestChain != null) {
            requestChain.forwardFailure(pluginChain);
            return;
        }
        ChainFallback chainFallback = this.fallback;
        if (chainFallback != null) {
            chainFallback.onFinished(pluginChain);
        }
    }
}
