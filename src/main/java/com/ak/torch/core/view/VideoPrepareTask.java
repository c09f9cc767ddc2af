package com.ak.torch.core.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ak.base.log.AkLog;
import com.ak.core.thread.TaskDispatcher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background part of a native video view's setup: fetches the cover image and shows it on the
 * view's controller on the main thread.
 */
final class VideoPrepareTask implements Runnable {

    private final TorchNativeVideoView view;
    private final String coverUrl;

    VideoPrepareTask(TorchNativeVideoView view, String coverUrl) {
        this.view = view;
        this.coverUrl = coverUrl;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(coverUrl)) {
            return;
        }
        final Bitmap cover = fetch(coverUrl);
        if (cover == null) {
            return;
        }
        TaskDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                synchronized (view) {
                    if (view.videoView != null) {
                        view.videoView.setCoverImage(cover);
                    }
                }
            }
        });
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            AkLog.debug("video cover not loaded: " + url);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
