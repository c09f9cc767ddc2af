package com.alibaba.security.biometrics.service.model.result;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One action of a liveness result and the images taken while it was done.
 */
public class ABActionResult implements Serializable {

    public ABDetectType type;

    public List<ABImageResult> is = new ArrayList<ABImageResult>();

    public ABActionResult(ABDetectType type) {
        this.type = type;
    }

    public List<ABImageResult> getIs() {
        return is;
    }
}
