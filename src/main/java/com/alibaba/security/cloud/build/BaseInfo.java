package com.alibaba.security.cloud.build;

import java.io.Serializable;

/**
 * Base of the info beans sent to the service.
 */
public abstract class BaseInfo implements Serializable {
}
