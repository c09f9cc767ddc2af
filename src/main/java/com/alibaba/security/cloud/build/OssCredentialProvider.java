package com.alibaba.security.cloud.build;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * The OSS credentials of the page's uploadPhoto: the upload token the page sent.
 */
public class OssCredentialProvider extends OSSFederationCredentialProvider {
    public final PhotoUploadPlugin plugin;

    public OssCredentialProvider(PhotoUploadPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return new OSSFederationToken(PhotoUploadPlugin.getAccessKey(plugin), PhotoUploadPlugin.getAccessSecret(plugin),
                PhotoUploadPlugin.getSecurityToken(plugin), PhotoUploadPlugin.getExpiration(plugin));
    }
}
