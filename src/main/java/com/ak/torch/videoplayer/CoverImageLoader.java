package com.ak.torch.videoplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.log.AkLog;
import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.download.DownloadListener;
import com.ak.torch.base.download.FileDownloader;
import com.ak.torch.videoplayer.widget.CoverView;
import com.ak.torch.videoplayer.controller.BaseVideoView;
import com.ak.torch.videoplayer.cover.CoverDecoder;
import com.ak.torch.videoplayer.util.BitmapHelper;

import java.io.File;

import org.json.JSONObject;

/**
 * 视频封面加载器
 * 
 *
 */
public final class CoverImageLoader implements DownloadListener, CoverDecoder.Callback {
    private BaseVideoView player;
    private Bitmap coverBitmap = null;
    private int width = 0;
    private int height = 0;

    public CoverImageLoader(BaseVideoView player) {
        this.player = player;
    }

    /**
     * Bounds used to downsample the cover; they are stored because the download callback decodes
     * later with the same bounds.
     */
    public final void loadCover(int maxWidth, int maxHeight) {
        this.width = maxWidth;
        this.height = maxHeight;
        final AdCacheEntry adObject = this.player.getAdObject();
        if (adObject != null) {
            final JSONObject dataObj = adObject.getContent();
            final String url = dataObj.optString(PlayerConstants.KEY_URL);
            if (!TextUtils.isEmpty(url)) {
                // A file URL is decoded at once on this thread; an http or https URL is downloaded
                // and decoded in onCompleted; any other scheme shows no cover.
                if (url.startsWith(PlayerConstants.PREFIX_FILE)) {//本地
                    coverBitmap = BitmapHelper.getInstance().decodeSampledBitmap(new File(Uri.parse(url)
                            .getPath()), this.width, this.height);
                    showCover(coverBitmap);
                } else if (url.startsWith(PlayerConstants.PREFIX_HTTP) || url.startsWith(PlayerConstants.PREFIX_HTTPS)) {//网络
                    FileDownloader.getInstance().download(url, PathManager.getAdPicDir(), "", adObject.getKey(), this);
                }
            } else {//截取封面图
                // With no URL, a cover is decoded from the fallback source and delivered through
                // onLoaded or onFailed.
                CoverDecoder.load(dataObj.optString(PlayerConstants.KEY_VIDEO_URL), this);
            }
        }
    }

    /**
     * Recycles the bitmap and cancels any download still running for this ad (downloads go by the
     * ad's key); showCover
     * skips bitmaps that are already recycled.
     */
    public final void release() {
        if (coverBitmap != null) {
            coverBitmap.recycle();
        }
        final AdCacheEntry adData = player.getAdObject();
        if (adData != null) {
            final String url = adData.getContent().optString(PlayerConstants.KEY_URL);
            if (!TextUtils.isEmpty(url)) {
                FileDownloader.getInstance().cancel(adData.getKey());
            }
        }
    }

    private void showCover(final Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            final CoverView coverView = this.player.getViewsHolder().getCoverView();
            if (coverView != null) {
                coverView.setCoverDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    @Override
    public final void onLoaded(final Bitmap bitmap) {
        this.coverBitmap = bitmap;
        this.showCover(this.coverBitmap);
    }

    @Override
    public final void onFailed(final String key, final String message) {
        final AdCacheEntry curr = player.getAdObject();
        // Callbacks for other ads' keys are ignored, since the downloader is shared.
        if (curr != null && curr.getKey().equals(key)) {
            AkLog.debug("cover download fail.\nkey:" + curr.getKey());
        }
    }

    @Override
    public final void onCompleted(final String key, final File file) {
        final AdCacheEntry curr = player.getAdObject();
        if (curr != null && curr.getKey().equals(key)) {
            // Keeps the first cover that arrives; a later download for the same key does not
            // replace it.
            if (this.coverBitmap == null) {
                this.coverBitmap = BitmapHelper.getInstance().decodeSampledBitmap(file, this.width, this.height);
                this.showCover(this.coverBitmap);
            }
        }
    }

    @Override
    public final void onFailed() {
        final AdCacheEntry curr = player.getAdObject();
        if (curr != null) {
            AkLog.debug("cover capture fail.\nkey:" + curr.getKey());
        }
    }

}
