package com.alibaba.security.cloud.build;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The upload of the verification's images: their OSS paths, by name, sent to the service.
 */
public class UploadRequest extends Step {

    public UploadPayload getPayload() {
        Map<String, String> files = new LinkedHashMap<>();
        List tasks = chain.collectStep.uploadTasks;
        if (tasks != null) {
            for (Object task : tasks) {
                OssUploadTask upload = (OssUploadTask) task;
                files.put(upload.fileName, upload.result);
            }
        }
        ParamsBean body = body();
        body.files = files;
        return payload("upload", body);
    }
}
