/*
 * On the landing page's first show, records the time on the page view and, when an ad bean exists,
 * reports event 93 and marks the bean's load end.
 */
package com.ak.torch.landingpage;

import com.ak.torch.core.report.AdEventReport;

final class PageShownCallback implements LandingPageView.OnFirstShowCallback {
    private LandingWebViewClient client;

    PageShownCallback(LandingWebViewClient client) {
        this.client = client;
    }

    @Override
    public final void onFirstShow() {
        client.pageView.firstShowMillis = System.currentTimeMillis();

        if (client.pageView.getAdBean() != null) {
            new AdEventReport(client.pageView.getAdBean().getInfo(), 93,
                    0, 0)
                    .report();
            client.pageView.getAdBean().getData().markLoadEnd();
        }
    }
}
