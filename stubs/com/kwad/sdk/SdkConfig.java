// Stand-in for the com.kwad.sdk ad SDK: its start options. The stand-in serves any app in the
// same way, so it keeps none of them.
package com.kwad.sdk;

public class SdkConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
