package io.dcloud.feature.ad.csj;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条原生广告的描述：交给 JS 的是 getJSONObject，"__id" 为广告对象的 hashCode
 */
public class SemiNativeAdEntry {
    private int __id;
    private String provider;
    private int actionType;
    private String buttonText;
    private String description;
    private String adpid;
    private String dcloudAdpid;
    private String title;
    private int showMode;
    private String img;
    private int imgWidth;
    private int imgHeight;
    private List<String> imgs;

    public int get__id() {
        return __id;
    }

    public String getAdpid() {
        return adpid;
    }

    public String getDcloudAdpid() {
        return dcloudAdpid;
    }

    /** Unset text fields and an unset image are left out. */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("__id", __id);
            json.put("provider", provider);
            json.put("actionType", actionType);
            json.put("buttonText", buttonText);
            json.put("description", description);
            json.put("adpid", adpid);
            json.put("dcloudAdpid", dcloudAdpid);
            json.put("title", title);
            json.put("showMode", showMode);
            if (img != null) {
                json.put("img", img);
                json.put("imgWidth", imgWidth);
                json.put("imgHeight", imgHeight);
            }
            if (imgs != null) {
                json.put("imgs", new JSONArray(imgs));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static class Builder {
        private final SemiNativeAdEntry entry = new SemiNativeAdEntry();

        public Builder __id(int __id) {
            entry.__id = __id;
            return this;
        }

        public Builder provider(String provider) {
            entry.provider = provider;
            return this;
        }

        public Builder actionType(int actionType) {
            entry.actionType = actionType;
            return this;
        }

        public Builder buttonText(String buttonText) {
            entry.buttonText = buttonText;
            return this;
        }

        public Builder description(String description) {
            entry.description = description;
            return this;
        }

        public Builder adpid(String adpid) {
            entry.adpid = adpid;
            return this;
        }

        public Builder dcloudAdpid(String dcloudAdpid) {
            entry.dcloudAdpid = dcloudAdpid;
            return this;
        }

        public Builder title(String title) {
            entry.title = title;
            return this;
        }

        public Builder showMode(int showMode) {
            entry.showMode = showMode;
            return this;
        }

        public Builder img(String img) {
            entry.img = img;
            return this;
        }

        public Builder imgWidth(int imgWidth) {
            entry.imgWidth = imgWidth;
            return this;
        }

        public Builder imgHeight(int imgHeight) {
            entry.imgHeight = imgHeight;
            return this;
        }

        public Builder imgs(List<String> imgs) {
            entry.imgs = imgs;
            return this;
        }

        public SemiNativeAdEntry build() {
            return entry;
        }
    }
}
