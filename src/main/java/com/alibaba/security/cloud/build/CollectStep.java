package com.alibaba.security.cloud.build;

import java.util.List;

/**
 * The images uploaded to OSS (OssUploadTasks with their results).
 */
public class CollectStep extends Step {
    public List uploadTasks;
}
