/*
 * Upload step of a plugin chain: start hands the chain's upload payload to the uploader from the
 * shared config and reports back through a ResultCallbackAdapter.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

public class UploadModule extends BaseModule {

    public UploadRequest uploadRequest;

    public UploadModule(Context context) {
        super(context);
    }

    @Override
    public void onInit() {
        //do nothing
    }

    @Override
    public void start(PluginChain pluginChain, Callback2 callback) {
        uploadRequest = pluginChain.uploadStep;
        UploadPayload payload = uploadRequest.getPayload();
        Uploader client = DelegatingBridgeConfig.SingletonHolder.INSTANCE.getSettings();
        // With no uploader configured, start returns without invoking the callback.
        if (client != null) {
            client.upload(payload, new ResultCallbackAdapter(this, uploadRequest, callback));
        }
    }

    @Override
    public Event getType() {
        return Event.UPLOADRESULT;
    }
}
