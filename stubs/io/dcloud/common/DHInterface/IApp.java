// Stand-in for the DCloud runtime's running app, which the runtime hands to its modules.
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IApp {
    Activity getActivity();

    String obtainAppId();

    /** 1 when the app runs from the sdcard. */
    int obtainRunningAppMode();
}
