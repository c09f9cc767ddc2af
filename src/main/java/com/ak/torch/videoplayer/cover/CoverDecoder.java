package com.ak.torch.videoplayer.cover;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ak.core.thread.TaskDispatcher;

import java.util.HashMap;

/**
 * Takes the first frame of a video (a file path, file:// or http url) as its cover, on a background
 * thread, and answers on the main thread.
 */
public final class CoverDecoder {
    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    private CoverDecoder() {
    }

    public static void load(final String source, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        TaskDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = decode(source);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (frame != null)
                            callback.onLoaded(frame);
                        else
                            callback.onFailed();
                    }
                });
            }
        });
    }

    private static Bitmap decode(String source) {
        if (TextUtils.isEmpty(source))
            return null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("http://") || source.startsWith("https://"))
                retriever.setDataSource(source, new HashMap<String, String>());
            else
                retriever.setDataSource(source.startsWith("file://") ? source.substring(7) : source);
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }
}
