package com.ak.torch.core.report;

import com.ak.torch.base.bean.AdInfo;

/**
 * Report entry for the shell (Core.dispatchCore): (AdInfo, event code) uploads an ad event,
 * (error code, message) an error; answers whether a report went out.
 */
public final class ReportDispatcher {

    private ReportDispatcher() {
    }

    public static Object dispatch(Object... args) {
        if (args == null || args.length < 2) {
            return false;
        }
        if (args[0] instanceof AdInfo && args[1] instanceof Integer) {
            new AdEventReport((AdInfo) args[0], (Integer) args[1], 0, 0).report();
            return true;
        }
        if (args[0] instanceof Integer) {
            new ErrorEvent((Integer) args[0], String.valueOf(args[1])).report();
            return true;
        }
        return false;
    }
}
