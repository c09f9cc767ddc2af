// Stand-in for the com.kwad.sdk ad SDK: a feed ad. Its view shows the ad's title: onAdShow comes
// once it is in a window, a click answers onAdClicked, and its close (dislike) button takes it
// away and answers onDislikeClicked.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.AdStandIn;

public class KsFeedAd {
    private final String title;
    private AdInteractionListener listener;

    KsFeedAd(String title) {
        this.title = title;
    }

    public View getFeedView(Context context) {
        final View view = AdStandIn.view(context, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStandIn.remove((View) v.getParent());
                listener.onDislikeClicked();
            }
        });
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

        void onDislikeClicked();
    }
}
