package com.alibaba.security.cloud.build;

import com.alibaba.security.realidentity.RealIdentityTrigger;

import java.lang.reflect.Method;

/**
 * The data of one step of a verification: made by the flow from the configured step classes,
 * filled when started and by the modules, holding the answer of its cloud API call.
 */
public abstract class Step implements TaskContext, ResponseHolder {
    public PluginChain chain;
    public CloudResponse response;

    /** Takes the flow's data and moves the flow on to its next step. */
    public void start(PluginChain chain) {
        this.chain = chain;
        chain.runNext();
    }

    public StepResult run() {
        return new StepResult(getClass().getSimpleName(), response != null && response.isSuccess());
    }

    @Override
    public void setResponse(CloudResponse response) {
        this.response = response;
    }

    /** A body with the running verification's token. */
    protected ParamsBean body() {
        ParamsBean body = new ParamsBean();
        body.verifyToken = RealIdentityTrigger.getInstance().verifyToken;
        return body;
    }

    /** The call of the Uploader API method name with body, answered into this step. */
    protected UploadPayload payload(String name, ParamsBean body) {
        try {
            Method method = Uploader.class.getMethod(name, UploadPayload.class, AbstractTask.class);
            return new UploadPayload(new ApiParam[]{new ApiParam(method, body)}, this);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A step's name and whether its API call was answered with success.
     */
    public static class StepResult {
        public final String name;
        public final boolean success;

        public StepResult(String name, boolean success) {
            this.name = name;
            this.success = success;
        }
    }
}
