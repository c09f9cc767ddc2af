package com.ak.torch.core.launch;

import com.ak.torch.core.leave.LeaveAppMonitor;

/**
 * Notes that a downloaded app was opened from an ad: the user leaves the host app, which the leave
 * monitor tells the host.
 */
public final class LaunchTracker {

    private static final LaunchTracker INSTANCE = new LaunchTracker();

    private LaunchTracker() {
    }

    public static LaunchTracker getInstance() {
        return INSTANCE;
    }

    public final void onAppLaunched() {
        LeaveAppMonitor.getInstance().onLeaveApp();
    }
}
