/*
 * Abstract VideoEventListener that turns each player notice into a task handed to
 * AppContext.execute2, only when a BridgeObject was given; with a null bridge every method does
 * nothing. notifyStarted shares the playing task and notifyStopped the progress task.
 */
package com.ak.torch.videoplayer.controller;

import com.ak.base.context.AppContext;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.core.VideoEventListener;

/**
 * <pre>
 * describe：基础视频回调
 * </pre>
 */
public abstract class BridgeVideoEventListener implements VideoEventListener {

    BridgeObject bridge;

    public BridgeVideoEventListener(BridgeObject bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onDestroy() {
        if (null != bridge) {
            AppContext.execute2(new DestroyTask(this));
        }
    }

    @Override
    public final void notifyPaused(int progress) {
        if (null != bridge) {
            AppContext.execute2(new PausedTask(this, progress));
        }
    }

    @Override
    public final void notifyBuffering(int progress) {
        if (null != bridge) {
            AppContext.execute2(new BufferingTask(this, progress));
        }
    }

    public final void notifyPlaying(int progress) {
        if (null != bridge) {
            AppContext.execute2(new PlayingTask(this, progress));
        }
    }

    @Override
    public final void notifyChanged(int progress) {
        // Zero sends a changed task and any other value a progress task, e.g. 0 gives ChangedTask
        // and 12 gives ProgressTask.
        if (progress != 0) {
            this.notifyProgressEvent(progress);
        } else if (null != bridge) {
            AppContext.execute2(new ChangedTask(this, progress));
        }
    }

    @Override
    public void notifyError(int progress) {
        // The progress argument is not passed on; the error task gets only this listener.
        if (null != bridge) {
            AppContext.execute2(new ErrorTask(this));
        }
    }

    @Override
    public final void notifyStopped(int progress) {
        notifyProgressEvent(progress);
    }

    @Override
    public final void notifyStarted(int progress) {
        notifyPlaying(progress);
    }

    private void notifyProgressEvent(int progress) {
        if (null != bridge) {
            AppContext.execute2(new ProgressTask(this, progress));
        }
    }
}
