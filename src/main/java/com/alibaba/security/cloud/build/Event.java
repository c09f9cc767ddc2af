package com.alibaba.security.cloud.build;

/**
 * The steps of a verification (STEP_*) and the types of the modules that run it.
 */
public enum Event {
    STEP_CONFIG,
    STEP_INIT,
    STEP_COLLECT,
    STEP_UPLOAD,
    STEP_REPORT,
    CONTEXT,
    DEVICE,
    UPLOADFILE,
    UPLOADRESULT,
    SUBMIT
}
