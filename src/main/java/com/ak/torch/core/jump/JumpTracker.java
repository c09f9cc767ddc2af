package com.ak.torch.core.jump;

import com.ak.torch.core.leave.LeaveAppMonitor;

/**
 * Notes a jump out of the app (a deep link or a browser opened by an ad) and tells the host that
 * the user leaves the app.
 */
public final class JumpTracker {

    private static final JumpTracker INSTANCE = new JumpTracker();

    private JumpTracker() {
    }

    public static JumpTracker getInstance() {
        return INSTANCE;
    }

    public void onJump() {
        LeaveAppMonitor.getInstance().onLeaveApp();
    }
}
