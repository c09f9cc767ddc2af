package com.alibaba.security.cloud.build;

import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.realidentity.RealIdentityTrigger;

/**
 * The verification's material: the liveness result whose images are uploaded.
 */
public class ConfigStep extends Step {
    public ALBiometricsResult biometricsResult;

    @Override
    public void start(PluginChain chain) {
        biometricsResult = RealIdentityTrigger.getInstance().biometricsResult;
        super.start(chain);
    }
}
