/*
 * Hands the loaded banner to the listener on the UI thread, together with the request id from
 * BannerAdCallback.
 */
package com.lordara.a;

class BannerLoadRunnable implements Runnable {

    BannerAdCallback callback;
    AdSdk.BannerAd banner;

    BannerLoadRunnable(BannerAdCallback callback, AdSdk.BannerAd banner) {
        this.callback = callback;
        this.banner = banner;
    }

    @Override
    public void run() {
        callback.listener.onAdLoad(callback.requestId, banner);
    }

}
