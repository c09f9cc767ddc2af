/*
 * Receiving end of the bridge for one video ad player. The constructor picks the player class from
 * the ad type: 7 gives SplashPlayer, 3 gives FullScreenPlayerView, and any other type leaves the
 * player null and logs it. invoke maps numeric event codes to player calls, reading its arguments
 * by position and casting them. Codes 77001, 77002, 77012 and 77017 return a value. Every other
 * code, any unknown code and any call made without a player return null. Once 77010 has destroyed
 * the player, every later call does nothing.
 */
package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.AkLog;
import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.controller.BaseVideoView;
import com.ak.torch.videoplayer.view.FullScreenPlayerView;
import com.ak.torch.videoplayer.splash.SplashPlayer;

/**
 * 视频播放器代理
 *
 */
public class PlayerProxy implements BridgeObject {

    private BaseVideoView player = null;

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public PlayerProxy(Activity activity, AdCacheEntry adObject, boolean mute, int adtype) {
        // 生成视频类型
        switch (adtype) {
            case 7:
                player = new SplashPlayer(activity, adObject, mute);
                break;
            case 3:
                player = new FullScreenPlayerView(activity, adObject, mute);
                break;
            default:
                AkLog.debug("Unsupport ad type:" + adObject.getKey() + "type: " + adtype);
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Object invoke(int event, Object... args) {
        AkLog.debug("invoke:" + event);
        switch (event) {
            case 77004:
                if (player != null) {
                    // args[0] must be a Boolean; it is unboxed, so a missing or null argument
                    // throws.
                    player.play((Boolean) args[0]);
                }
                break;
            case 77005:
                if (player != null) {
                    player.continuePlay((Boolean) args[0]);
                }
                break;
            case 77006:
                if (player != null) {
                    player.pause();
                }
                break;
            case 77003:
                if (player != null) {
                    player.buffer();
                }
                break;
            case 77007:
                if (player != null) {
                    player.stop();
                }
                break;
            case 77008:
                if (player != null) {
                    player.enterFullScreen();
                }
                break;
            case 77009:
                if (player != null) {
                    player.exitFullScreen();
                }
                break;
            case 77010:
                if (player != null) {
                    player.destroy();
                    // Clearing the field makes every later event a no-op and makes 77001 return
                    // null.
                    player = null;
                }
                break;
            case 77012:
                if (player != null) {
                    return player.isFullScreenMode();
                }
                break;
            case 77014:
                if (player != null) {
                    // A call with no argument means the host removed its click listener.
                    if (args == null || args.length <= 0) {
                        player.setClickHookListener((ClickHookListener) null);
                    } else {
                        // The host's adapter arrives as a BridgeObject and is wrapped so the
                        // player can call back across the bridge.
                        BridgeObject bridged = (BridgeObject) args[0];
                        player.setClickHookListener(new ClickHookListener(bridged));
                    }
                }
                break;
            case 77015:
                // 跳过按钮
                if (player != null) {
                    // A call with no argument means the host removed its skip listener.
                    if (args == null || args.length <= 0) {
                        player.setStateListener((PlayerCallbackHolder) null);
                    } else {
                        BridgeObject bridged = (BridgeObject) args[0];
                        player.setStateListener(new PlayerCallbackHolder(bridged));
                    }
                }
                break;
            case 77013:
                // 播放组件图片
                if (player != null) {
                    // Expects the component number in args[0] and the drawable in args[1].
                    player.setDrawable((Integer) args[0], (Drawable) args[1]);
                }
                break;
            case 77002:
                if (player != null) {
                    return player.getPlayState();
                }
                break;
            case 77001:
                // Returned even when null. TorchVideoAdPlayer.getUI receives it as the player's
                // View.
                return player;
            case 77011:
                if (player != null) {
                    if (args == null || args.length <= 0) {
                        // A call with no argument unbinds the callback bridge object.
                        player.bindBridgeObject((BridgeObject) null);
                    } else {
                        player.bindBridgeObject((BridgeObject) args[0]);
                    }
                }
                break;
            case 77018:
                if (player != null) {
                    if (args == null || args.length <= 0) {
                        player.setVideoCallback((OnVideoCallback) null);
                    } else {
                        player.setVideoCallback((OnVideoCallback) args[0]);
                    }
                }
                break;
            case 77016:
                if (player != null) {
                    // The argument means sound on, so it is negated for setMuted: true unmutes the
                    // player.
                    player.setMuted(!(Boolean) args[0]);
                }
                break;
            case 77017:
                if (player != null) {
                    return player.getAdVideoPlayer().isPlayWhenReady();
                }
                break;
            default:
                break;
        }
        // Void events, and value events without a player, end here with null.
        return null;
    }
}
