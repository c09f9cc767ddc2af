// Stand-in for the com.mintegral.msdk ad SDK: what its ads share (stubs/adstandin/AdStandIn.java),
// and the load of its banner and native ads. A unit id is known when it is non-empty and all
// digits (the placement id is not checked); a load of any other unit answers the listener's
// failure. Answers come later on the main looper, as the SDK's do.
package com.mintegral.msdk.out;

import android.view.View;

public final class AdStandIn extends adstandin.AdStandIn {
    /** What a banner and a native ad report alike. */
    public interface AdListener {
        void closeFullScreen();

        void onLeaveApp();

        void showFullScreen();

        void onLoadSuccessed();

        void onLoadFailed(String reason);

        void onLogImpression();

        void onClick();
    }

    /**
     * A banner or native ad of one unit. load answers later on the main looper unless it was
     * released by then: an unknown unit id answers onLoadFailed; else show puts up its view,
     * onLoadSuccessed follows, and onLogImpression once the view is in a window while not released.
     */
    abstract static class Ad {
        String unitId;
        AdListener listener;
        boolean released;

        abstract View show();

        public void load() {
            later(0, new Runnable() {
                @Override
                public void run() {
                    if (released) {
                        return;
                    }
                    if (!known(unitId)) {
                        listener.onLoadFailed(unknown(unitId));
                        return;
                    }
                    View view = show();
                    listener.onLoadSuccessed();
                    whenShown(view, new Runnable() {
                        @Override
                        public void run() {
                            if (!released) {
                                listener.onLogImpression();
                            }
                        }
                    });
                }
            });
        }
    }
}
