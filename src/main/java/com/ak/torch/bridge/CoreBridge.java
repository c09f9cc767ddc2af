/*
 * Single entry point for plugin calls. Each action code is logged, then forwarded unchanged with
 * its params to the singleton bridge for downloads, landing pages, video playback, tracking or ad
 * requests, and that bridge's result is returned. Codes not listed return null.
 */
package com.ak.torch.bridge;

import com.ak.base.log.AkLog;
import com.ak.torch.common.bridge.BridgeObject;

/**
 * 功能描述 : 插件统一桥接
 */
public class CoreBridge implements BridgeObject {
    @Override
    public Object invoke(int action, Object... params) {
        Object result = null;
        AkLog.debug("调用方法：" + action);
        switch (action) {
            case 8001:
            case 8002:
            case 8003:
            case 103002:
            case 104001:
                result = DownloadBridge.getInstance().invoke(action, params);
                break;
            case 103003:
            case 103007:
            case 103005:
            case 103006:
                result =  LandingBridge.getInstance().invoke(action, params);
                break;
            case 8004:
                // The activity bridge of type 4: LandingBridge makes every activity bridge by type.
                result = LandingBridge.getInstance().invoke(103003, params);
                break;
            case 103004:
                result = VideoPlayerBridge.getInstance().invoke(action, params);
                break;
            case 106001:
            case 106002:
            case 106003:
            case 106004:
                result = TrackingBridge.getInstance().invoke(action, params);
                break;
            case 102007:
            case 102008:
            case 102010:
            case 102009:
            case 102013:
            case 102017:
            case 102018:
            case 102019:
                result = AdRequestBridge.getInstance().invoke(action, params);
                break;
            default:
                break;
        }
        return result;
    }
}
