package com.ak.base.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.ak.core.thread.TaskDispatcher;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps for image views: processBitmap runs in the background, the result is kept in a
 * memory cache by its key and set on the main thread, unless the view was given another key since.
 */
public abstract class ImageWorker {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    protected Resources resources;

    public ImageWorker(Context context) {
        resources = context.getResources();
    }

    protected abstract Bitmap processBitmap(Object data);

    public final void loadImage(final Object data, ImageView imageView) {
        final String key = String.valueOf(data);
        Bitmap cached = CACHE.get(key);
        imageView.setTag(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final WeakReference<ImageView> viewRef = new WeakReference<>(imageView);
        TaskDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = processBitmap(data);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                TaskDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        ImageView view = viewRef.get();
                        if (view != null && key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
