// Stand-in for the com.baidu.mobad ad SDK: the options of a feed request. The stand-in serves
// the same ads whatever they say, so it keeps none of them.
package com.baidu.mobad.feeds;

public class RequestParameters {
    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
