package com.alibaba.security.biometrics;

import android.os.Bundle;

import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;

/**
 * What the host hears from a liveness session.
 */
public interface LivenessListener {

    /** The session passed, with its images and scores. */
    void onSuccess(ALBiometricsResult result);

    /** The session ended without a pass, with the error code. */
    void onFinish(int resultCode);

    /** One log record of the session (its "code" and values). */
    void onLogRecord(Bundle record);
}
