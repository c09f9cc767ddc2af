package com.alibaba.security.cloud.build;

/**
 * The verification as the service opened it, from its answer to the device info: the OSS upload
 * token and whether the action images are wanted.
 */
public class InitStep extends Step {
    public boolean needActionImages;
    public OssUploadToken uploadToken;

    /** The device info call, with the client info of the device. */
    public UploadPayload getPayload(CloudClientInfo clientInfo) {
        ParamsBean body = body();
        body.clientInfo = clientInfo;
        return payload("upload", body);
    }

    @Override
    public void setResponse(CloudResponse response) {
        super.setResponse(response);
        ApiResponse.UploadData data = response instanceof ApiResponse ? ((ApiResponse) response).getData() : null;
        if (data != null) {
            uploadToken = data.getOssUploadToken();
            if (data.getSteps() != null) {
                for (ApiResponse.Step step : data.getSteps()) {
                    if (step.getExtras() != null && step.getExtras().isNeedActionImage()) {
                        needActionImages = true;
                    }
                }
            }
        }
    }
}
