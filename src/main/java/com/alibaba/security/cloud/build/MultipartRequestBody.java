package com.alibaba.security.cloud.build;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A multipart form body: the JSON as part "body", then each file as a part named by its key.
 */
public class MultipartRequestBody extends RequestBody {
    private final MultipartBody multipart;

    public MultipartRequestBody(String json, Map<String, File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("body", null, new JsonRequestBody(json));
        for (Map.Entry<String, File> file : files.entrySet()) {
            builder.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
        }
        multipart = builder.build();
    }

    @Override
    public MediaType contentType() {
        return multipart.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return multipart.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        multipart.writeTo(sink);
    }
}
