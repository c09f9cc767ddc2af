/*
 * Uploads JPEG bytes to an OSS bucket and sends HTTP requests through a shared OkHttp client.
 * uploadFile needs ossClient and bucketName assigned first and signals failure by returning an
 * empty string rather than throwing. sendRequest adds headers computed by HeaderBuilder from the
 * path, method, body and query. It sends a multipart body when files are attached and a JSON body
 * otherwise, then enqueues the call. The outcome arrives later through a ResponseCallback that
 * wraps the caller's TaskCallback.
 */
package com.alibaba.security.cloud.build;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 实名认证HTTP请求客户端
 */
public class CloudHttpClient extends ProxyTarget {

    /**
     * 存储图片的bucket
     */
    public String   bucketName;

    public OSSClient ossClient;

    public String   endpoint;

    /**
     * 存储图片的目录
     */
    public String   path;

    static {
        new HashMap<>();
        RequestBody.create(MediaType.parse("application/json"), "{}");
    }

    /**
     * 上传文件
     * @param key Object完整路径
     * @param bytes 图片数据
     * @return oss地址，上传失败时为空字符串
     */
    @Override
    public String uploadFile(String key, byte[] bytes) {
        // Stays empty unless putObject returns without throwing, so callers compare against "" to
        // detect a failed upload.
        String ossUri = "";
        // 依次填写Bucket名称（例如examplebucket）和Object完整路径
        PutObjectRequest put = new PutObjectRequest(bucketName, key, bytes);

        // 创建上传Object的Metadata
        ObjectMetadata metadata = new ObjectMetadata();
        // Every upload is tagged image/jpeg, whatever the bytes actually contain.
        metadata.setContentType("image/jpeg");
        put.setMetadata(metadata);

        try {
            ossClient.putObject(put);
            ossUri = "oss://" + this.bucketName + ":" + key;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            e.printStackTrace();
        }
        return ossUri;
    }

    /**
     * 构建并发送请求
     *
     * @param requestData       请求相关数据
     * @param callback          请求回调
     */
    @Override
    public void sendRequest(RequestData requestData, TaskCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(requestData.url);

        String requestParams = "body:" + requestData.body + " query:" + RpSdkHelper.toJson(requestData.query);
        Map<String, Object> headers = HeaderBuilder.buildHeaders(
                RpSdkHelper.context, requestData.path, requestData.method,
                requestData.body,
                requestData.query);
        // A null header map sends the request without these extra headers; String.valueOf turns
        // non-string values such as numbers into header text.
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), String.valueOf(header.getValue()));
            }
        }

        Map<String, File> files = requestData.files;
        String body = requestData.body;
        // A null map and an empty map both fall through to the JSON body.
        if (files != null && !files.isEmpty()) {
            builder.method(requestData.method, new MultipartRequestBody(body, files));
        } else {
            builder.method(requestData.method, new JsonRequestBody(body));
        }

        Request request = builder.build();
        ResponseCallback responseCallback = new ResponseCallback(this, callback);
        // enqueue returns immediately and OkHttp invokes the callback on its own worker thread,
        // not the caller's.
        HttpClientHolder.getClient().newCall(request).enqueue(responseCallback);
    }

}
