package com.alibaba.security.cloud.build;

/**
 * The step class configured for ReportStep.
 */
public class FifthStep extends ReportStep {
}
