package com.alibaba.security.cloud.build;

/**
 * The step class configured for UploadRequest.
 */
public class FourthStep extends UploadRequest {
}
