/*
 * Supplies OSS temporary credentials. On each SDK request it builds a new OSSFederationToken from
 * the stored OssUploadToken's key, secret, token and expiry, read at call time rather than at
 * construction.
 */
package com.alibaba.security.cloud.build;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

public class FederationTokenProvider extends OSSFederationCredentialProvider {

    public final OssUploadToken credentials;

    public FederationTokenProvider(CloudHttpClient ossClient, OssUploadToken credentials) {
        this.credentials = credentials;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return new OSSFederationToken(credentials.key, credentials.secret, credentials.token,
                credentials.expired);
    }
}
