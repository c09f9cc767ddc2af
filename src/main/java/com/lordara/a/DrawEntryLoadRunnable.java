/*
 * Gives the listener a DrawEntryView around the vendor's entry, so the entry it receives returns
 * the SDK request id from getId.
 */
package com.lordara.a;

class DrawEntryLoadRunnable implements Runnable {

    DrawEntryCallback callback;
    AdSdk.DrawVideoEntry entry;

    DrawEntryLoadRunnable(DrawEntryCallback callback, AdSdk.DrawVideoEntry entry) {
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public void run() {
        callback.listener.onLoad(callback.requestId, new DrawEntryView(this));
    }

}
