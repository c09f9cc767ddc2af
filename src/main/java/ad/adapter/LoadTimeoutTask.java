/*
 * Posted by NativeExpressCallback to run 200 ms after a short first batch. It delivers the ads
 * collected so far unless ret has already reached count.
 */
package ad.adapter;

public class LoadTimeoutTask implements Runnable {
    private final NativeExpressCallback callback;

    public LoadTimeoutTask(NativeExpressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.ret.size() < callback.count) {
            callback.listener.onAdLoad(callback.ret);
        }
    }
}
