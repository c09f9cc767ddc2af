/*
 * Keeps an ad's material twice: the JSON as given, and a copy whose image, logo, video and icon
 * URLs are swapped for matching files already downloaded into the ad picture directory. Setters
 * write both copies through putField and, for media fields, run that swap again on the copy.
 * Getters read only the localized copy.
 */
package com.ak.torch.base.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.AkLog;
import com.ak.base.utils.JsonUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.download.FileDownloader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdMaterial {
    /**
     * sourceJson is the caller's object itself, so putField also changes the JSON passed to the
     * constructor.
     */
    private JSONObject sourceJson, localJson;

    public AdMaterial() {
        this.sourceJson = new JSONObject();
        this.localJson = new JSONObject();
    }

    /**
     * sourceJson: 材料原始JSON
     * localJson: 材料本地化后的JSON
     */
    public AdMaterial(@NonNull JSONObject json) {
        sourceJson = json;
        try {
            // Round-tripping through a string makes a deep copy, so localizing never touches
            // sourceJson; if parsing fails, the copy starts empty.
            localJson = new JSONObject(json.toString());
        } catch (JSONException e) {
            localJson = new JSONObject();
        }
        localizeAsset(localJson, "contentimg");
        localizeAsset(localJson, "logo");
        localizeAsset(localJson, "linkedimg");
        localizeAsset(localJson, "video");
        localizeAsset(localJson, "icon");
    }

    private void putField(String key, Object obj) {
        JsonUtils.putJsonValue(sourceJson, key, obj);
        JsonUtils.putJsonValue(localJson, key, obj);
    }

    // Replaces a remote asset URL with the matching file from the local resource directory, if one exists
    private static void localizeAsset(JSONObject json, String field) {
        try {
            String url = json.optString(field, "");
            if (TextUtils.isEmpty(url) || url.startsWith("file://")) {
                return;
            }
            File[] files = new File(PathManager.getAdPicDir()).listFiles();
            String localUri = "";
            if (files != null) {
                for (File file : files) {
                    if (FileDownloader.getInstance().matchesFileName(file.getName(), url)) {
                        localUri = "file://" + file.getAbsolutePath();
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(localUri)) {
                json.put(field, localUri);
            }
        } catch (JSONException e) {
            AkLog.logThrowable(e);
        }
    }

    /**
     * -1 leaves any existing "w" unchanged; setHeight treats "h" the same way.
     */
    public final void setWidth(int width) {
        if (width != -1) putField("w", width);
    }

    public final void setHeight(int height) {
        if (height != -1) putField("h", height);
    }

    public final void setVideo(String video) {
        putField("video", video);
        localizeAsset(localJson, "video");
    }

    public final void setLogo(String logo) {
        putField("logo", logo);
        localizeAsset(localJson, "logo");
    }

    public final void setTitle(String title) {
        putField("title", title);
    }

    public final void setIcon(String icon) {
        putField("icon", icon);
    }

    public final void setDuration(int time) {
        putField("duration", time);
    }

    public final void setDesc(String desc) {
        putField("desc", desc);
    }

    public final void setContentImg(String contentImg) {
        putField("contentimg", contentImg);
        localizeAsset(localJson, "contentimg");
    }

    public final void setBtnText(String text) {
        putField("btntext", text);
    }

    public final void setImgs(JSONArray imgs) {
        putField("imgs", imgs);
        localizeAsset(localJson, "imgs");
    }

    public final void setExtText(String text) {
        putField("ext_text", text);
    }

    /**
     * Reads from the localized copy; a missing string gives "" and a missing number gives 0.
     */
    public final String getTitle() {
        return localJson.optString("title");
    }

    public final int getWidth() {
        return localJson.optInt("w");
    }

    public final int getHeight() {
        return localJson.optInt("h");
    }

    public final String getContentImg() {
        return localJson.optString("contentimg");
    }

    public final int getDuration() {
        return localJson.optInt("duration", 0);
    }

    public final void setPlid(int plid) {
        putField("plid", plid);
    }

    /**
     * Both fields are set by every constructor, so either choice is non-null.
     */
    @NonNull
    public final JSONObject getJson(boolean original) {
        return original ? sourceJson : localJson;
    }
}
