package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Download listener that decodes the downloaded file and hands the bitmap to ThemeManager for the
 * target view.
 */
public class BitmapLoadListener implements FileDownloader.DownloadListener {
    public final ThemeManager owner ;
    public final View targetView ;

    public BitmapLoadListener(ThemeManager owner, View targetView) {
        this.owner = owner ;
        this.targetView = targetView ;
    }

    @Override
    public void onSuccess(String url, String localPath, int biz) {
        // decodeFile returns null for an unreadable or non-image file, so applyBitmap can receive
        // null.
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        owner.showBitmap(targetView, bitmap);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, String url, int biz) {

    }
}
