/*
 * Holds a cloud API response: a numeric status code, a message, and upload data made of an OSS
 * upload token, a step status and a list of steps, each with a name, material categories and
 * liveness settings. isSuccess treats only code 200 as success. The nested types implement
 * Serializable, and the liveness action list is kept as a JSON string that getActions parses on
 * demand.
 */
package com.alibaba.security.cloud.build;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApiResponse extends CloudResponse {
    public int code;
    public UploadData data;
    public String msg;

    public static class ActionExtras implements Serializable {
        public String[] actionNames;
    }

    public static class LivenessExtras implements Serializable {
        public String actionCount;
        public String actionDetail;
        public String livenessConfig;
        /**
         * Starts as true, so it stays true unless the parsed data sets it to false.
         */
        public boolean needActionImage = true;
        public boolean needGaze;
        public boolean showNav;

        public String getActionCount() {
            return this.actionCount;
        }

        /**
         * Parses actionDetail with fastjson as a JSON array of ActionExtras on every call; a null
         * or empty string gives a new empty list rather than null.
         */
        public List<ActionExtras> getActions() {
            if (TextUtils.isEmpty(this.actionDetail)) {
                return new ArrayList<>();
            }
            return JSON.parseArray(this.actionDetail, ActionExtras.class);
        }

        public String getLivenessConfig() {
            return this.livenessConfig;
        }

        public boolean isNeedActionImage() {
            return this.needActionImage;
        }

        public boolean isNeedGaze() {
            return this.needGaze;
        }
    }

    public static class Step implements Serializable {
        public LivenessExtras extras;
        public List<String> materialCategories;
        public String name;

        public LivenessExtras getExtras() {
            return this.extras;
        }

        public String getName() {
            return this.name;
        }
    }

    public static class UploadData implements Serializable {
        public StepStatus extras;
        public OssUploadToken ossUploadToken;
        public List<Step> steps;

        public static class StepStatus implements Serializable {
            public String name;
            public String status;
        }

        public OssUploadToken getOssUploadToken() {
            return this.ossUploadToken;
        }

        public List<Step> getSteps() {
            return this.steps;
        }
    }

    public UploadData getData() {
        return this.data;
    }

    @Override
    public boolean isSuccess() {
        // Any other code fails, including 0 when the field was never set.
        return this.code == 200;
    }
}
