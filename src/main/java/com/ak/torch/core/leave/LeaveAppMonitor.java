package com.ak.torch.core.leave;

import com.ak.core.thread.TaskDispatcher;
import com.ak.torch.shell.leave.LeaveAppListener;

/**
 * Tells the host's LeaveAppListener, on the main thread, when an ad takes the user out of the app.
 */
public final class LeaveAppMonitor {

    private static final LeaveAppMonitor INSTANCE = new LeaveAppMonitor();
    private volatile LeaveAppListener listener;

    private LeaveAppMonitor() {
    }

    public static LeaveAppMonitor getInstance() {
        return INSTANCE;
    }

    public void setListener(LeaveAppListener listener) {
        this.listener = listener;
    }

    public void onLeaveApp() {
        final LeaveAppListener current = listener;
        if (current != null) {
            TaskDispatcher.postToMain(new Runnable() {
                @Override
                public void run() {
                    current.onLeaveApp();
                }
            });
        }
    }
}
