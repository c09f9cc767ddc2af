package com.ak.torch.core.logupload;

import android.text.TextUtils;
import android.util.Base64;

import com.ak.base.cache.Codec;
import com.ak.base.http.HttpTask;
import com.ak.torch.core.log.LogUploader;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The stored key of a failed log upload: "json@@@@params@@@@path@@@@params@@@@time@@@@params@@@@
 * replace", turned by Codec and Base64 (URL_SAFE | NO_WRAP) into a key that LogReuploadTask reads
 * back.
 */
public final class LogKeys {

    private static final String SEPARATOR = "@@@@params@@@@";

    private LogKeys() {
    }

    public static String keyOf(HttpTask task) {
        LogUploader.UploadTask upload = (LogUploader.UploadTask) task;
        String content = upload.json + SEPARATOR + upload.filePath + SEPARATOR + upload.time + SEPARATOR + upload.replace;
        return Base64.encodeToString(Codec.decode(content.getBytes(StandardCharsets.UTF_8)),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * A payload worth sending again: a JSON object.
     */
    public static boolean isValid(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            new JSONObject(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
