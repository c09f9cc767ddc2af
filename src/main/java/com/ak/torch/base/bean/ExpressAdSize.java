/*
 * Requested size of an express ad in dp, with pixel values converted by ImageUtils. A height of
 * AUTO_HEIGHT gives 0 in both units, while the width is always converted as given.
 */
package com.ak.torch.base.bean;

import com.ak.base.utils.ImageUtils;

public class ExpressAdSize {
    public static final int AUTO_HEIGHT = 0; // 自适应高度

    private int width;
    private int height;

    public ExpressAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthDp() {
        return width;
    }

    public int getHeightDp() {
        return height == AUTO_HEIGHT ? 0 : height;
    }

    public int getWidthPx() {
        return ImageUtils.dpToPx(width);
    }

    public int getHeightPx() {
        return height == AUTO_HEIGHT ? 0 : ImageUtils.dpToPx(height);
    }
}
