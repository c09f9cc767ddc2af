/*
 * Calls the entry listener's onClick with the request id and the position the vendor reported.
 */
package com.lordara.a;

class DrawEntryClickRunnable implements Runnable {

    DrawEntryCallback callback;
    int position;

    DrawEntryClickRunnable(DrawEntryCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void run() {
        callback.listener.onClick(callback.requestId, position);
    }

}
