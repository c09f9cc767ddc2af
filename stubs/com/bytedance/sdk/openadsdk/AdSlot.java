// Stand-in for the CSJ (Pangle) ad SDK's AdSlot: the request a load is computed from.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    int imgWidth, imgHeight, adCount = 1, rewardAmount;
    float expressWidth, expressHeight;
    String rewardName;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { slot.imgWidth = width; slot.imgHeight = height; return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { slot.expressWidth = widthDp; slot.expressHeight = heightDp; return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }
        public Builder setRewardName(String name) { slot.rewardName = name; return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public AdSlot build() { return slot; }
    }
}
