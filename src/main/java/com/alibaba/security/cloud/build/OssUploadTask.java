/*
 * Uploads one in-memory byte buffer to OSS on a background thread, then reports back to the upload
 * flow on the main thread. On its first run it builds the OSS client on the global proxy target
 * from the token passed to execute. The caller must set dirPath, callback and the shared
 * pendingCount before calling execute. An empty result ends the whole batch with onError;
 * otherwise the task whose decrement brings the shared counter to zero calls onSuccess.
 */
package com.alibaba.security.cloud.build;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;

import java.util.concurrent.atomic.AtomicInteger;

public class OssUploadTask extends AsyncTask {
    public String objectName;
    public byte[] data;
    public String dirPath;
    public String fileName;
    public UploadCallback callback;
    public String result;
    public AtomicInteger pendingCount;

    public OssUploadTask(String name, String filePath, String objectName, byte[] data) {
        this.fileName = name;
        this.objectName = objectName;
        this.data = data;
    }

    public void setCacheDir(String cacheDirPath) {

    }

    @Override
    public Object doInBackground(Object[] params) {
        // The first parameter must be an OssUploadToken array; its first element supplies bucket,
        // path, endpoint and credentials.
        OssUploadToken credentials = ((OssUploadToken[]) params)[0];
        ProxyTarget proxy = DelegatingBridgeConfig.SingletonHolder.INSTANCE.getConfig().target;
        // The configured proxy target must be a CloudHttpClient, whose ossClient field keeps the
        // client for all later tasks, so only the first token's bucket and endpoint are used.
        CloudHttpClient ossTarget = (CloudHttpClient) proxy;
        // 首次使用时创建 OSS 客户端
        if (ossTarget.ossClient == null) {
            FederationTokenProvider credentialProvider = new FederationTokenProvider(ossTarget, credentials);
            ossTarget.bucketName = credentials.bucket;
            ossTarget.path = credentials.path;
            String path = ossTarget.path;
            // Example: path "faces" becomes "faces/", while "faces/" is kept as is.
            if (path != null && !path.endsWith("/")) {
                ossTarget.path = ossTarget.path + "/";
            }
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setConnectionTimeout(15000);
            configuration.setSocketTimeout(15000);
            configuration.setMaxConcurrentRequest(5);
            configuration.setMaxErrorRetry(2);
            ossTarget.ossClient = new OSSClient(RpSdkHelper.context, credentials.endPoint, credentialProvider, configuration);
        }
        // 文件
        byte[] uploadData = data;
        // UploadFileTask makes dirPath end in a slash, so "u/1/" plus "bigImage" gives
        // "u/1/bigImage".
        String ossFileName = dirPath + objectName;
        new StringBuilder("file upalod ossFileName:").append(objectName).append(" OSSFileName:").append(dirPath).append(" iamgeDate length:").append(uploadData.length).toString();
        // The returned string reaches onPostExecute, where a null or empty value counts as a
        // failed upload.
        return proxy.uploadFile(ossFileName, uploadData);
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        final String path = (String) o;
        this.result = path;

        // On failure the owning module's task list is cleared and onError is sent; pendingCount is
        // not decremented on this path.
        if (TextUtils.isEmpty(this.result) && callback != null) { //oss上传失败，结束流程
            UploadResultHandler homeHandlerImpl = (UploadResultHandler) callback;
            UploadFileTask.getUploadTasks(homeHandlerImpl.uploadTask).clear();
            if (homeHandlerImpl.callback != null) {
                ((ModuleCallback) homeHandlerImpl.callback).onError(homeHandlerImpl.uploadTask.param);
            }
        } else {
            // With three tasks the counter goes 3, 2, 1, 0, and only the completion that reaches
            // zero publishes the task list into param and calls onSuccess.
            if (pendingCount.decrementAndGet() == 0 && this.callback != null) {
                UploadResultHandler homeHandlerImpl = (UploadResultHandler) callback;
                homeHandlerImpl.uploadTask.param.uploadTasks = UploadFileTask.getUploadTasks(homeHandlerImpl.uploadTask);
                if (homeHandlerImpl.callback != null) {
                    ((ModuleCallback) homeHandlerImpl.callback).onSuccess(homeHandlerImpl.uploadTask.param);
                }
            }
        }
    }

    /**
     * Holds no methods; onPostExecute casts every callback to UploadResultHandler.
     */
    public interface UploadCallback {
    }
}
