package com.alibaba.security.biometrics.service.model.result;

import java.io.Serializable;

/**
 * One image of a liveness result: the file it was saved to and its JPEG bytes.
 */
public class ABImageResult implements Serializable {

    public String p;

    public byte[] bf;

    public ABImageResult(String p, byte[] bf) {
        this.p = p;
        this.bf = bf;
    }

    public String getP() {
        return p;
    }

    public byte[] getBf() {
        return bf;
    }
}
