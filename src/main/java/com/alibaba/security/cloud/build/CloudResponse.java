package com.alibaba.security.cloud.build;

import java.io.Serializable;

/**
 * An answer of the cloud API.
 */
public abstract class CloudResponse implements Serializable {
    public abstract boolean isSuccess();
}
