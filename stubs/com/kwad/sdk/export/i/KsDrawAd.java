// Stand-in for the com.kwad.sdk ad SDK: a draw (full-screen video) ad. Its view fills its
// container and shows the ad's title: onAdShow comes once it is in a window, a click answers
// onAdClicked.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.AdStandIn;

public class KsDrawAd {
    private final String title;
    private AdInteractionListener listener;

    KsDrawAd(String title) {
        this.title = title;
    }

    public View getDrawView(Context context) {
        View view = AdStandIn.view(context, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdStandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }
}
