/*
 * Runs once, 200 ms after a short first batch in DrawAdLoadCallback, and delivers the partly
 * filled list unless it has already reached count.
 */
package ad.adapter;

public class DrawLoadTimeoutTask implements Runnable {
    private final DrawAdLoadCallback callback;

    public DrawLoadTimeoutTask(DrawAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.ret.size() < callback.count) {
            callback.listener.onAdLoad(callback.ret);
        }
    }
}
