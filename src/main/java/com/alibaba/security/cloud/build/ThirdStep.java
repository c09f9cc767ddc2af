package com.alibaba.security.cloud.build;

/**
 * The step class configured for CollectStep.
 */
public class ThirdStep extends CollectStep {
}
