package com.ak.torch.shell.leave;

/**
 * Host listener told when a click takes the user out of the app.
 */
public interface LeaveAppListener {
    void onLeaveApp();
}
