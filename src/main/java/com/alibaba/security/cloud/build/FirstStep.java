package com.alibaba.security.cloud.build;

/**
 * The step class configured for ConfigStep.
 */
public class FirstStep extends ConfigStep {
}
