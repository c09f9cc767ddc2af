package com.ak.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ak.base.cache.StreamUtils;
import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image URL into an ImageView through an ImageWorker that fetches and decodes it.
 */
public final class ImageLoader extends ImageWorker {

    private static ImageLoader instance;

    private ImageLoader(Context context) {
        super(context);
    }

    /**
     * A null context falls back to the application context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context != null ? context : AppContext.getContext());
        }
    }

    public static void load(String url, ImageView imageView) {
        init(imageView.getContext());
        instance.loadImage(url, imageView);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(String.valueOf(data)).openConnection();
            is = connection.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (Throwable e) {
            AkLog.devThrowable(e);
            return null;
        } finally {
            StreamUtils.closeAll(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
