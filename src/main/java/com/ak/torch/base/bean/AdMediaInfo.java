/*
 * Plain holder of a request's media dimensions, URL and text. AdRequest reads the width as plId
 * and the height as the fallback ad count in clampAdNum, and AdInfo.fromRequest passes the URL and
 * text on.
 */
package com.ak.torch.base.bean;

public final class AdMediaInfo {
    private int width;
    private int height;
    private String url;
    private String text;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }
}
