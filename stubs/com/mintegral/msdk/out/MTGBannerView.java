// Stand-in for the com.mintegral.msdk ad SDK: a banner view. load answers as AdStandIn.Ad says,
// the view showing the unit id and size. A click answers onClick; its close button (when
// allowed) empties it and answers onCloseBanner. With a refresh time of n > 0 seconds, every
// n seconds it shows the unit's next creative and, when in a window, answers onLogImpression.
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MTGBannerView extends FrameLayout {
    private final AdStandIn.Ad ad = new AdStandIn.Ad() {
        @Override
        View show() {
            showNext();
            refresh(refreshRun);
            return MTGBannerView.this;
        }
    };
    private BannerSize size;
    private boolean closeButton;
    private BannerAdListener listener;
    private int refreshSeconds;
    /** Bumped by each setRefreshTime, so that only the latest refresh runs. */
    private int refreshRun;
    private int creative;

    public MTGBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        ad.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        closeButton = allow;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
        ad.listener = listener;
    }

    public void load() {
        ad.load();
    }

    private void showNext() {
        creative++;
        removeAllViews();
        addView(AdStandIn.view(getContext(), "Banner " + ad.unitId + " #" + creative + " " + size.width + "×" + size.height, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        }, closeButton ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAllViews();
                listener.onCloseBanner();
            }
        } : null));
    }

    /** seconds: the time between creatives; 0 or less keeps the one shown. */
    public void setRefreshTime(int seconds) {
        refreshSeconds = seconds;
        refresh(++refreshRun);
    }

    private void refresh(final int run) {
        if (refreshSeconds <= 0) {
            return;
        }
        AdStandIn.later(refreshSeconds * 1000L, new Runnable() {
            @Override
            public void run() {
                // An empty view was never loaded, was closed or was released: it stops refreshing.
                if (run != refreshRun || getChildCount() == 0) {
                    return;
                }
                showNext();
                if (isAttachedToWindow()) {
                    listener.onLogImpression();
                }
                refresh(run);
            }
        });
    }

    public void release() {
        ad.released = true;
        removeAllViews();
    }
}
