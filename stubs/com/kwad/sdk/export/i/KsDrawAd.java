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
    AdInteractionListener listener;

    KsDrawAd(String title) {
        this.title = title;
    }

    public View getDrawView(Context context) {
        View view = view(context, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** The ad's view, with onClose on its close button (none when null), telling the listener set by then. */
    View view(Context context, View.OnClickListener onClose) {
        View view = AdStandIn.view(context, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, onClose);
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
