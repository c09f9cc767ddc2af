package com.ak.torch.shell.player;

import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.common.bridge.BridgeObject;

/**
 * Hands a host's video callback to the bridged player under the video event codes: 80 buffer
 * ready, 81 played, 82 paused, 83 continued, 84 stopped, 85 completed; the first parameter, when
 * there is one, is the play position or buffer progress.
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
            case 80:
                callback.onBufferReady(value);
                break;
            case 81:
                callback.onVideoPlayed();
                break;
            case 82:
                callback.onVideoPaused(value);
                break;
            case 83:
                callback.onVideoContinue(value);
                break;
            case 84:
                callback.onVideoStopped(value);
                break;
            case 85:
                callback.onVideoCompleted();
                break;
            default:
                break;
        }
        return null;
    }
}
