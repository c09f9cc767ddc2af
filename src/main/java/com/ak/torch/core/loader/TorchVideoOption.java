/*
 * Immutable set of video ad settings: sound, autoplay and a label text. It is built only through
 * the nested Builder, and the private constructor copies the builder's three fields once, so
 * changing the builder afterwards does not alter an option that is already built.
 */
package com.ak.torch.core.loader;

/**
 * 聚合视频广告参数
 */
public class TorchVideoOption {

    private final boolean mSound;
    private final boolean mAutoPlay;
    private final String mLabelText;

    private TorchVideoOption(Builder builder) {
        this.mSound = builder.mSound;
        this.mAutoPlay = builder.mAutoPlay;
        this.mLabelText = builder.mLabelText;
    }

    public String getLabel() {
        return mLabelText;
    }

    public boolean getSound() {
        return mSound;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public static final class Builder {

        /**
         * Defaults are sound off, autoplay off and a null label, so an unconfigured build() gives
         * an all-off option; SemiNativeAd relies on this when it is given no option.
         */
        private boolean mSound = false;
        private boolean mAutoPlay = false;
        private String mLabelText;

        public final TorchVideoOption build() {
            return new TorchVideoOption(this);
        }

        public final Builder setAutoPlay(boolean autoPlay) {
            mAutoPlay = autoPlay;
            return this;
        }

        public final Builder setLabelText(String labelText) {
            mLabelText = labelText;
            return this;
        }

        public final Builder setSound(boolean sound) {
            mSound = sound;
            return this;
        }
    }

}
