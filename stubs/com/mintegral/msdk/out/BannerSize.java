// Stand-in for the com.mintegral.msdk ad SDK: the size of a banner in pixels.
package com.mintegral.msdk.out;

public class BannerSize {
    final int width;
    final int height;

    /** type: the kind of banner; the stand-in draws every kind alike. */
    public BannerSize(int type, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
