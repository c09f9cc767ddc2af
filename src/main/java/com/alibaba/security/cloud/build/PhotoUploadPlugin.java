/*
 * A JS bridge handler annotated with the topic uploadPhoto that uploads a locally cached photo to
 * OSS object storage using temporary credentials sent by the page. execute parses the request JSON
 * into instance fields and finds the local file in FileCache by photoId. It then either reports
 * PARAMS_MISSING through the callback or builds an OSSClient whose credential provider is given
 * this plugin. After that it starts an asynchronous put of the file, passes progress and
 * completion to callback objects that also receive this plugin, and registers the task with
 * OssTaskManager under the photoId. The static accessors read one instance's fields and its
 * inherited callback context and web view.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

@ApiTopic(topic = "uploadPhoto")
public class PhotoUploadPlugin extends ApiPlugin {
    public static final String TAG = "O";
    /**
     * Temporary OSS credentials and their expiration, taken from the request's ossUploadToken
     * object.
     */
    public String accessKey;
    public String accessSecret;
    public String bucket;
    public String endPoint;
    public String expiration;
    public String fileName;
    public String localPath;
    public OSSClient ossClient;
    /**
     * Object key prefix; execute ensures it ends with a slash.
     */
    public String ossFolder;
    public String photoId;
    public String photoType;
    public String securityToken;

    public static String getAccessKey(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.accessKey;
    }

    public static String getAccessSecret(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.accessSecret;
    }

    public static String getPhotoType(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.photoType;
    }

    public static WVCallBackContext getCallbackContext(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.callbackContext;
    }

    public static WVCallBackContext callbackContextOf(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.callbackContext;
    }

    public static String getSecurityToken(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.securityToken;
    }

    public static String getExpiration(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.expiration;
    }

    public static IWVWebView getWebView(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.webView;
    }

    public static IWVWebView webViewOf(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.webView;
    }

    public static String getPhotoId(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.photoId;
    }

    public static String getBucket(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.bucket;
    }

    public static String getOssFolder(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.ossFolder;
    }

    public static String getFileName(PhotoUploadPlugin photoUploadPlugin) {
        return photoUploadPlugin.fileName;
    }

    @Override
    public boolean execute(String params, IWVWebView view, WVCallBackContext callback) {
        OSSClient client = null;
        StringBuilder paramsMessage = new StringBuilder();
        paramsMessage.append("rpApiImpl.params:");
        paramsMessage.append(params);
        try {
            JSONObject paramsJson = new JSONObject(params);
            StringBuilder photoTypeBuilder = new StringBuilder();
            photoTypeBuilder.append("");
            // optString gives an empty string for an absent key, so a missing photoType or photoId
            // is empty rather than null.
            photoTypeBuilder.append(paramsJson.optString("photoType"));
            this.photoType = photoTypeBuilder.toString();
            StringBuilder photoTypeMessage = new StringBuilder();
            photoTypeMessage.append("photoType=");
            photoTypeMessage.append(this.photoType);
            this.photoId = paramsJson.optString("photoId");
            // optJSONObject returns null when ossUploadToken is absent, and the next line then
            // throws; the catch below logs it and leaves the credential fields as they were, which
            // the null check further down detects on a fresh instance.
            JSONObject uploadToken = paramsJson.optJSONObject("ossUploadToken");
            this.accessKey = uploadToken.optString("key");
            this.accessSecret = uploadToken.optString("secret");
            this.securityToken = uploadToken.optString("token");
            this.bucket = uploadToken.optString("bucket");
            this.expiration = uploadToken.optString("expiration");
            this.endPoint = uploadToken.optString("endPoint");
            this.ossFolder = uploadToken.optString("path");
            // A folder such as uploads becomes uploads/ so the object key is the folder plus the
            // file name; an empty path becomes a lone slash.
            if (!(this.ossFolder == null || this.ossFolder.endsWith("/"))) {
                StringBuilder folderBuilder = new StringBuilder();
                folderBuilder.append(this.ossFolder);
                folderBuilder.append("/");
                this.ossFolder = folderBuilder.toString();
            }
        } catch (Throwable e) {
            Log.e("RPSDKLOG", e.getMessage());
        }
        // The file name is the text after the last slash of the cached path, e.g. /data/x/123.jpg
        // gives 123.jpg, and is null when the path has no slash.
        this.localPath = FileCache.getInstance().getPath(this.photoId);
        String path = this.localPath;
        int lastIndexOf = path.lastIndexOf("/");
        int length = path.length();
        String name = lastIndexOf != -1 ? path.substring(lastIndexOf + 1, length) : null;
        this.fileName = name;
        String virtualPath = FileCache.getInstance().getVirtualPath(this.photoId);
        StringBuilder virtualPathMessage = new StringBuilder();
        virtualPathMessage.append("file.virtualPath:");
        virtualPathMessage.append(virtualPath);
        // Only these four fields are checked, and only for null, so empty strings pass.
        if (this.accessKey == null || this.accessSecret == null || this.securityToken == null || this.expiration == null) {
            // Without a callback context, a missing parameter ends the call with nothing reported
            // and nothing uploaded.
            if (this.callbackContext != null) {
                WVResult wvResult = new WVResult();
                wvResult.addData("errorMsg", "PARAMS_MISSING");
                wvResult.addData("photoType", this.photoType);
                wvResult.addData("photoId", this.photoId);
                this.callbackContext.error(wvResult);
            }
        } else {
            // The FileCache entry for photoId is removed once the credentials are present, before
            // the upload starts.
            FileCache.getInstance().remove(this.photoId);
            OssCredentialProvider ossCredentialProvider = new OssCredentialProvider(this);
            Context context = this.context;
            String endPoint = this.endPoint;
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // Connect and socket timeouts are 15 seconds, with at most 5 concurrent requests and 2
            // retries on error.
            clientConfiguration.setConnectionTimeout(15000);
            clientConfiguration.setSocketTimeout(15000);
            clientConfiguration.setMaxConcurrentRequest(5);
            clientConfiguration.setMaxErrorRetry(2);
            client = new OSSClient(context, endPoint, ossCredentialProvider, clientConfiguration);
            this.ossClient = client;
        }
        // client is non-null only on the branch that built it, so the missing-parameters path
        // never starts an upload.
        if (client != null) {
            StringBuilder ossMessage = new StringBuilder();
            ossMessage.append("oss =");
            ossMessage.append(this.ossClient);
            // The object key joins the normalized folder with the local file name, and the content
            // type is always set to image/jpeg.
            PutObjectRequest putObjectRequest = new PutObjectRequest(this.bucket, this.ossFolder + this.fileName, this.localPath);
            putObjectRequest.setProgressCallback(new UploadProgressCallback(this));
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.setContentType("image/jpeg");
            putObjectRequest.setMetadata(objectMetadata);
            // The put runs asynchronously and execute returns before it finishes; the task handle
            // is stored under photoId.
            OSSAsyncTask<PutObjectResult> asyncPutObject = this.ossClient.asyncPutObject(putObjectRequest, new UploadCompleteCallback(this));
            OssTaskManager.getInstance().putTask(this.photoId, asyncPutObject);
        }
        return true;
    }
}
