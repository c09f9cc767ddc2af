/*
 * Creates a PlayerProxy for a cached ad found by key, after checking in turn that the registry has
 * an entry, that the entry holds a video URL, that a local file URL points at an existing file,
 * and that a cached bean exists. Any failed check logs at debug level and returns null. Any
 * exception during these steps is logged and also gives null.
 */
package com.ak.torch.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ak.base.log.AkLog;
import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.videoplayer.AdRegistry;
import com.ak.torch.videoplayer.PlayerProxy;
import com.ak.torch.videoplayer.PlayerConstants;

import java.io.File;
import java.net.URI;

/**
 * 功能描述 : 播放器桥接
 */
public class VideoPlayerBridge implements BridgeObject {
    private static volatile VideoPlayerBridge instance;

    private VideoPlayerBridge() {
    }

    public static VideoPlayerBridge getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerBridge.class) {
                if (instance == null) {
                    instance = new VideoPlayerBridge();
                }
            }
        }

        return instance;
    }

    @Override
    public Object invoke(int type, Object... params) {
        Activity mContext;
        String key;
        boolean adClick;
        Object result = null;
        // The key and the click flag are read before the switch and outside the try, for every
        // type, so fewer than three params, a wrong type, or a null flag being unboxed throws to
        // the caller.
        key = (String) params[1];
        adClick = (boolean) params[2];
        switch (type) {
            case 103004:
                try {
                    AdCacheEntry videoTag = AdRegistry.get(key);
                    if (videoTag == null) {
                        AkLog.debug("the key:" + key + " no ad cache");
                        return null;
                    } else {
                        String url;
                        // A missing video URL defaults to the empty string, which the next check
                        // turns into a null result.
                        url = videoTag.getContent().optString(PlayerConstants.KEY_VIDEO_URL, "");
                        if (TextUtils.isEmpty(url)) {
                            AkLog.debug("the key:" + key + " no video");
                            return null;
                        }
                        // 本地视频文件不存在时不创建播放器
                        if (url.startsWith(PlayerConstants.PREFIX_FILE)) {
                            // URI.create and File(URI) throw on a malformed or non-file URI, and
                            // those exceptions land in the catch below.
                            File file = new File(URI.create(url));
                            if (!file.exists()) {
                                AkLog.debug("the key:" + key + "no video file\n" + url);
                                return null;
                            }
                        }
                    }

                    // The bean cache is read only after the video checks pass, and its play config
                    // is handed to the proxy.
                    AbstractAdBean bean = BeanFileCache.load(key);
                    if (bean == null) {
                        AkLog.debug("the key:" + key + " no bean cache");
                        return null;
                    }
                    mContext = (Activity) params[0];
                    PlayerProxy playerProxy = new PlayerProxy(mContext, videoTag, adClick,
                            bean.getData().getPlayConfig());
                    result = playerProxy;
                } catch (Throwable e) {
                    AkLog.debug("the key:" + key + " exception\n" + Log.getStackTraceString(e));
                }

                break;
            default:
                break;
        }
        return result;
    }

}
