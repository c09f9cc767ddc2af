package com.lordara.a;

/**
 * Plain settings holder for the ad SDK. Every field is public and mutable, so a built instance can
 * still be changed after build().
 */
public class AdConfig {

    public String appId;

    public String userId;

    public boolean multiProcess;

    public boolean debug;

    // 是否为测试sdk
    public boolean test;

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return  userId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isMultiProcess() {
        return multiProcess;
    }

    public boolean isTest() {
        return test;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setMultiProcess(boolean multiProcess) {
        this.multiProcess = multiProcess;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Collects options and copies them into a fresh AdConfig. Unset strings stay null and unset
     * flags stay false.
     */
    public static class Builder {

        public String appId;

        public String userId;

        public boolean multiProcess;

        public boolean debug;

        public boolean test;

        /**
         * Each call returns a new AdConfig, so later changes to the builder do not reach configs
         * that were already built.
         */
        public AdConfig build() {
            AdConfig adConfig = new AdConfig();
            adConfig.setAppId(appId);
            adConfig.setUserId(userId);
            adConfig.setMultiProcess(multiProcess);
            adConfig.setDebug(debug);
            adConfig.setTest(test);
            return adConfig;
        }

        // 指定 appId
        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        // 多进程标志
        public Builder multiProcess(boolean multiProcess) {
            this.multiProcess = multiProcess;
            return this;
        }

        // debug标志
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        // 是否为测试sdk
        public Builder test(boolean test) {
            this.test = test;
            return this;
        }
    }
}
