package com.alibaba.security.cloud.build;

/**
 * The submission of the verification for audit.
 */
public class ReportStep extends Step {

    public UploadPayload getPayload() {
        return payload("submit", body());
    }
}
