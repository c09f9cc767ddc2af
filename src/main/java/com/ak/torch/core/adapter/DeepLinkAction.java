/*
 * Runs a deep link that handleClick handed to the host with action 8, once the host calls
 * doAction. If the link opens, the first activation for the ad's key is reported as event 61. If
 * not, the click falls back to the same flag routing as AppAd.handleClick, reaching postAction,
 * checkInstalledVersion or openByType.
 */
package com.ak.torch.core.adapter;

import android.app.Activity;

import com.ak.base.log.AkLog;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.report.AdEventReport;
import com.ak.torch.core.storage.ActivationStore;

final class DeepLinkAction implements ActionCallBack.Action {
    private AppAd owner;
    private Activity activity;
    private int flags;
    private ActionCallBack callBack;

    DeepLinkAction(final AppAd ad, final Activity activity, final int flags, final ActionCallBack callBack) {
        owner = ad;
        this.activity = activity;
        this.flags = flags;
        this.callBack = callBack;
    }

    @Override
    public final boolean doAction() {
        // Returns true only when the deep link opened; every fallback path returns false.
        boolean result = false;
        if (owner.openDeepLink()) {
            result = true;
            AkLog.debug("deeplink is opened");
            if (ActivationStore.isFirstActivation(owner.adBean.getData().getKey())) {
                new AdEventReport(owner.adBean.getInfo(), 61, 0, 0)
                        .setTrackInfo(owner.adBean.getRequestInfo().getJson())
                        .send();
                owner.adBean.getData().onActivated();
                ActivationStore.markActivated(owner.adBean.getData().getKey());
            }
        } else {
            // Flag 0 skips the bit checks and goes straight to openByType. Otherwise bits 0 and 2
            // pair with open types 0 and 2 to post the host action, and bit 1 with type 1 checks
            // the installed app.
            if (flags != 0) {
                int openType = owner.adBean.getData().getOpenType();
                if ((openType == 0 && (((flags >> 0) & 1) == 1))
                        || (openType == 2 && (((flags >> 2) & 1) == 1))) {
                    AppAd.postAction(owner.getActionType(), owner.adBean.getData().getClickTracker().params, callBack, null);
                } else if (openType == 1 && ((flags >> 1) & 1) == 1) {
                    owner.checkInstalledVersion(flags, callBack);
                } else {
                    owner.openByType(activity);
                }
            } else {
                owner.openByType(activity);
            }
        }
        return result;
    }
}
