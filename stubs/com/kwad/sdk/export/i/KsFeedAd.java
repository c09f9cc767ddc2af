// Stand-in for the com.kwad.sdk ad SDK: a feed ad, a draw ad's view (KsDrawAd) at its own size
// with a close (dislike) button that takes it away and answers onDislikeClicked.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.AdStandIn;

public class KsFeedAd extends KsDrawAd {

    KsFeedAd(String title) {
        super(title);
    }

    public View getFeedView(Context context) {
        return view(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStandIn.remove((View) v.getParent());
                ((AdInteractionListener) listener).onDislikeClicked();
            }
        });
    }

    public interface AdInteractionListener extends KsDrawAd.AdInteractionListener {
        void onDislikeClicked();
    }
}
