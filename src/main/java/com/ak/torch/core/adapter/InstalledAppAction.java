package com.ak.torch.core.adapter;

import com.ak.torch.common.base.ActionCallBack;

/**
 * Runs when the host hands back the opening of an app that is already installed: opens it.
 */
final class InstalledAppAction implements ActionCallBack.Action {

    private final AppAd ad;

    InstalledAppAction(AppAd ad) {
        this.ad = ad;
    }

    @Override
    public final boolean doAction() {
        return ad.openInstalledApk();
    }
}
