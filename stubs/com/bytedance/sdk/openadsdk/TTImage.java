// Stand-in for the CSJ (Pangle) ad SDK's image of a feed ad.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String url;
    private final int width, height;

    TTImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public boolean isValid() { return url != null && width > 0 && height > 0; }
    public String getImageUrl() { return url; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
