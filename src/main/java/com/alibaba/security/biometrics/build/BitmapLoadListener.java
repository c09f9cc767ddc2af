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
        // decodeFile returns null for an unreadable or non-image file, so showBitmap can receive
        // null. The download thread hands the bitmap to the view's own thread.
        final Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        targetView.post(new Runnable() {
            @Override
            public void run() {
                owner.showBitmap(targetView, bitmap);
            }
        });
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, String url, int biz) {

    }
}
