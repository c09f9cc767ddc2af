/*
 * Builds a PluginPipeline of steps for a real-identity flow and starts it. The first and third
 * constructors add ContextStepA, DeviceStep, UploadFileTask, UploadModule and SubmitTask; the
 * third also passes its flag to DeviceStep. The second adds only DeviceStep, UploadFileTask and
 * UploadModule. startWith links a new PluginChain to the pipeline's steps and to the service
 * classes from DelegatingBridgeConfig, starts the first step, then hands the chain to the
 * executor. CallbackAdapter forwards chain events to the external callback through
 * ThreadUtil.post.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

import com.alibaba.security.realidentity.ALRealIdentityCallback;

public class RealIdentityRunner {
    public PluginPipeline pipeline;

    /**
     * 构建实名认证流程
     */
    public RealIdentityRunner(Context context, ALRealIdentityCallback callback) {
        // If add throws IllegalAccessException, the trace is printed and the constructor still
        // returns, leaving pipeline as far as it was built.
        try {
            pipeline = new PluginPipeline();
            pipeline.add(new ContextStepA(context), new CallbackAdapter(callback))
                    .add(new DeviceStep(context))
                    .add(new UploadFileTask(context))
                    .add(new UploadModule(context))
                    .add(new SubmitTask(context));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public RealIdentityRunner(Context context, boolean deviceInfoIsManually, ALRealIdentityCallback callback) {
        try {
            pipeline = new PluginPipeline();
            pipeline.add(new DeviceStep(context), new CallbackAdapter(callback))
                    .add(new UploadFileTask(context)).add(new UploadModule(context));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public RealIdentityRunner(boolean deviceInfoIsManually, Context context, ALRealIdentityCallback callback) {
        try {
            pipeline = new PluginPipeline();
            pipeline.add(new ContextStepA(context), new CallbackAdapter(callback))
                    .add(new DeviceStep(context, deviceInfoIsManually))
                    .add(new UploadFileTask(context))
                    .add(new UploadModule(context))
                    .add(new SubmitTask(context));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The chain's listener is null on this path.
     */
    public void start() {
        startWith(null);
    }

    /**
     * 初始化启动实名认证流程
     */
    public void startWith(ChainFallback fallback) {
        PluginPipeline pipeline = this.pipeline;
        // Does nothing without a pipeline or an executor.
        if (pipeline == null || pipeline.executor == null) {
            return;
        }
        PluginChain chain = new PluginChain(fallback);
        // The chain holds the same list object as the pipeline, not a copy.
        chain.steps = pipeline.steps;
        chain.index = -1;
        FlowContext provider = DelegatingBridgeConfig.SingletonHolder.INSTANCE;
        // With no provider, stepClasses stays null and runNext cannot create the first step.
        chain.stepClasses = provider != null ? provider.getServices() : null;
        // The first step is created and started on the calling thread before dispatch hands the
        // chain to the executor.
        chain.runNext();
        // 开始流程
        pipeline.executor.dispatch(chain);
    }

    /**
     * Each chain event is wrapped in a task that holds this adapter and is posted through
     * ThreadUtil rather than run in place.
     */
    class CallbackAdapter implements ChainFallback {
        //外部传进来的callback
        public ALRealIdentityCallback callback;

        public CallbackAdapter(ALRealIdentityCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFinished(PluginChain chain) {
            ThreadUtil.post(new CallbackSuccessTask(this));
        }

        @Override
        public void onFailed(Event currentEvent) {
            ThreadUtil.post(new CallbackFailTask(this));
        }

        @Override
        public void onStepResult(Event currentEvent, PluginChain chain) {
            ThreadUtil.post(new CallbackProgressTask(this, chain, currentEvent));
        }
    }

}
