package com.alibaba.security.cloud.build;

/**
 * The step class configured for InitStep.
 */
public class SecondStep extends InitStep {
}
