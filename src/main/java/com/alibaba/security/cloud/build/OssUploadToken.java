package com.alibaba.security.cloud.build;

import java.io.Serializable;

/**
 * The OSS upload credentials of a verification: the temporary key, secret and security token with
 * their expiry time (ISO 8601, UTC), and the bucket, folder and endpoint to upload to.
 */
public class OssUploadToken implements Serializable {
    public String key;
    public String secret;
    public String token;
    public String expired;
    public String bucket;
    public String path;
    public String endPoint;
}
