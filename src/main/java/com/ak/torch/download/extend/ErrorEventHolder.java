package com.ak.torch.download.extend;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.core.report.ErrorEvent;

/**
 * An error report about an ad's downloaded APK, made now and sent when report is called: type 3
 * is a finished download that is still not installed. The APK's md5 goes with it.
 */
final class ErrorEventHolder {

    private final ErrorEvent event;

    private ErrorEventHolder(ErrorEvent event) {
        this.event = event;
    }

    static ErrorEventHolder create(int type, AbstractAdBean bean, String md5) {
        ErrorEvent event = new ErrorEvent(13060000 + type, "apk md5 " + md5);
        if (bean != null) {
            event.withSpaceId(bean.getInfo().getAdSpaceId());
        }
        return new ErrorEventHolder(event);
    }

    final void report() {
        event.report();
    }
}
