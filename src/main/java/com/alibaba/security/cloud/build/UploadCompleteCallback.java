package com.alibaba.security.cloud.build;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Replies the end of the page's uploadPhoto: the photo's type, id and stored path
 * (oss://bucket:folder/file), or the error UPLOAD_FAIL; the upload leaves OssTaskManager.
 */
public class UploadCompleteCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final PhotoUploadPlugin plugin;

    public UploadCompleteCallback(PhotoUploadPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        OssTaskManager.getInstance().removeTask(PhotoUploadPlugin.getPhotoId(plugin));
        WVResult reply = result();
        reply.addData("ossPath", "oss://" + PhotoUploadPlugin.getBucket(plugin) + ":"
                + PhotoUploadPlugin.getOssFolder(plugin) + PhotoUploadPlugin.getFileName(plugin));
        WVCallBackContext callback = PhotoUploadPlugin.getCallbackContext(plugin);
        callback.success(reply);
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        OssTaskManager.getInstance().removeTask(PhotoUploadPlugin.getPhotoId(plugin));
        WVResult reply = result();
        reply.addData("errorMsg", "UPLOAD_FAIL");
        WVCallBackContext callback = PhotoUploadPlugin.callbackContextOf(plugin);
        callback.error(reply);
    }

    private WVResult result() {
        WVResult reply = new WVResult();
        reply.addData("photoType", PhotoUploadPlugin.getPhotoType(plugin));
        reply.addData("photoId", PhotoUploadPlugin.getPhotoId(plugin));
        return reply;
    }
}
