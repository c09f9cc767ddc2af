package com.alibaba.security.cloud.build;

/**
 * Moves the flow on from one module: when it succeeds the flow hears its step result and the next
 * module runs on the main thread, or, after the last one, the flow is finished; when it fails the
 * flow fails with its type.
 */
public class DispatchCallback implements BaseModule.Callback2, ModuleCallback, ResultListener {
    public final RequestChain requestChain;
    public final PluginChain pluginChain;

    public DispatchCallback(RequestChain requestChain, PluginChain pluginChain) {
        this.requestChain = requestChain;
        this.pluginChain = pluginChain;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(TaskContext context) {
        requestChain.forward(requestChain.dispatcher.getType());
    }

    @Override
    public void onSuccess(TaskContext context) {
        next();
    }

    @Override
    public void onComplete() {
        next();
    }

    @Override
    public void onProgress(TaskContext context) {
        requestChain.forward(requestChain.dispatcher.getType(), pluginChain);
    }

    @Override
    public void onFailure(TaskContext context) {
        onError(context);
    }

    private void next() {
        requestChain.forward(requestChain.dispatcher.getType(), pluginChain);
        final RequestChain next = RequestChain.getNext(requestChain);
        if (next == null) {
            // reaches the fallback's onFinished
            requestChain.forwardFailure(pluginChain);
            return;
        }
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                next.dispatch(pluginChain);
            }
        });
    }
}
