package com.ak.torch.player;

/**
 * On the first info event that comes before any render start, lays the view out again for the
 * frames now arriving.
 */
final class PlayerInfoRunnable implements Runnable {
    private PlayerView view;
    private int what;
    private int extra;

    PlayerInfoRunnable(PlayerView view, int what, int extra) {
        this.view = view;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public final void run() {
        view.requestLayout();
        view.requestParentLayout();
    }
}
