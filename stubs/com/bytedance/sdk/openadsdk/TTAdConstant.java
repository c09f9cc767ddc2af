// Stand-in for the CSJ (Pangle) ad SDK's constants used by the DCloud CSJ module.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int IMAGE_MODE_SMALL_IMG = 2;
    int IMAGE_MODE_LARGE_IMG = 3;
    int IMAGE_MODE_GROUP_IMG = 4;
    int IMAGE_MODE_VIDEO = 5;
    int HORIZONTAL = 2;
    int VERTICAL = 1;
    /** The interaction type of every stand-in ad: a click opens a landing page. */
    int INTERACTION_TYPE_LANDING_PAGE = 3;
}
