package com.ak.torch.shell.player;

import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.PlayerConstants;

/**
 * Hands a host's video callback to the bridged player, which sends it the event codes of
 * PlayerConstants; the first parameter, when there is one, is the play position or buffer
 * progress.
 */
final class CallbackBridge implements BridgeObject {

    private final OnVideoCallback callback;

    CallbackBridge(OnVideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(int code, Object... params) {
        int value = params != null && params.length > 0 && params[0] instanceof Integer ? (Integer) params[0] : 0;
        switch (code) {
            case PlayerConstants.EVENT_BUFFER_READY:
                callback.onBufferReady(value);
                break;
            case PlayerConstants.EVENT_PLAYED:
                callback.onVideoPlayed();
                break;
            case PlayerConstants.EVENT_PAUSED:
                callback.onVideoPaused(value);
                break;
            case PlayerConstants.EVENT_CONTINUED:
                callback.onVideoContinue(value);
                break;
            case PlayerConstants.EVENT_STOPPED:
                callback.onVideoStopped(value);
                break;
            case PlayerConstants.EVENT_COMPLETED:
                callback.onVideoCompleted();
                break;
            default:
                break;
        }
        return null;
    }
}
