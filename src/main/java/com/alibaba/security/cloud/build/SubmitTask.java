/*
 * Handles the SUBMIT event: it takes the report step from the plugin chain, reads its payload and
 * hands it to the globally configured uploader, wrapping the caller's callback in a
 * SubmitCallback.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

/**
 * 数据上传
 */
public class SubmitTask extends BaseModule {

    public ReportStep processor;

    public SubmitTask(Context context) {
        super(context);
    }

    @Override
    public Event getType() {
        return Event.SUBMIT;
    }

    @Override
    public void start(PluginChain pluginChain, Callback2 callback) {
        processor = pluginChain.reportStep;
        final UploadPayload payload = processor.getPayload();
        Uploader uploader = DelegatingBridgeConfig.SingletonHolder.INSTANCE.getSettings();
        // With no uploader configured nothing is sent, and the callback is never called.
        if (null != uploader) {
            uploader.submit(payload, new SubmitCallback(this, processor, callback));
        }
    }

    /**
     * 重置
     */
    @Override
    public void reset() {
    }
}
