/*
 * Forwards exposure, video and click tracking calls to MZMonitor with the application context.
 * When the Miaozhen module is not loaded, nothing is done and null is returned.
 */
package com.ak.torch.bridge;

import android.view.View;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.torch.base.module.ModuleLoader;
import com.ak.torch.common.bridge.BridgeObject;
import com.miaozhen.mzmonitor.MZMonitor;

/**
 * 功能描述 : 曝光与点击监测桥接
 */

public class TrackingBridge implements BridgeObject {
    private static volatile TrackingBridge mInstance;

    private TrackingBridge() {

    }

    public static TrackingBridge getInstance() {
        if (mInstance == null) {
            synchronized (TrackingBridge.class) {
                if (mInstance == null) {
                    mInstance = new TrackingBridge();
                }
            }
        }
        return mInstance;
    }


    @Override
    public Object invoke(int action, Object... params) {
        Object result = null;
        // Every Throwable is caught, so a missing module class, a bad cast or a short params array
        // is logged and yields null instead of reaching the caller.
        try {
            if (!ModuleLoader.isMiaozhenLoaded()) {
                return null;
            }
            switch (action) {
                case 106001:
                    result = MZMonitor.adTrackDisplay(AppContext.getContext(), (String) params[0], (View) params[1]);
                    break;
                // Click and stop produce no value, so only the display and video actions can give
                // a non-null result.
                case 106004:
                    MZMonitor.adTrackClick(AppContext.getContext(), (String) params[0]);
                    break;
                case 106003:
                    MZMonitor.adTrackStop((Long) params[0]);
                    break;
                case 106002:
                    result = MZMonitor.adTrackVideo(AppContext.getContext(), (String) params[0], (View) params[1], (Integer) params[2]);
                    break;
            }
        } catch (Throwable e) {
            AkLog.logThrowable(e);
        }
        return result;
    }
}
