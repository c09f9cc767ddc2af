// Stand-in for the com.kwad.sdk ad SDK: its loads. Each answers later on the main looper: an
// unknown unit id (AdStandIn: known ids are positive) answers onError(AdStandIn.UNKNOWN_UNIT),
// any other makes adNum feed, draw or reward ads, or one entry element, named by the unit id.
package com.kwad.sdk.export.i;

import com.kwad.sdk.AdStandIn;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

public class IAdRequestManager {

    public KsContentPage loadContentPage(AdScene scene) {
        return new KsContentPage(scene.posId);
    }

    public void loadFeedAd(final AdScene scene, final FeedAdListener listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 1; i <= scene.adNum; i++) {
                    ads.add(new KsFeedAd("Feed " + scene.posId + " #" + i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadDrawAd(final AdScene scene, final DrawAdListener listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 1; i <= scene.adNum; i++) {
                    ads.add(new KsDrawAd("Draw video " + scene.posId + " #" + i));
                }
                listener.onDrawAdLoad(ads);
            }
        });
    }

    public void loadEntryElement(final AdScene scene, final EntryElementListener<KsEntryElement> listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                listener.onEntryLoad(new KsEntryElement(scene.posId));
            }
        });
    }

    public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                List<KsRewardVideoAd> ads = new ArrayList<>();
                for (int i = 1; i <= scene.adNum; i++) {
                    ads.add(new KsRewardVideoAd("Reward video " + scene.posId + " #" + i));
                }
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    /** Runs load later on the main looper when the scene's unit id is known; else answers onError(UNKNOWN_UNIT). */
    private static void answer(final AdScene scene, final LoadListener listener, final Runnable load) {
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.known(scene.posId)) {
                    listener.onError(AdStandIn.UNKNOWN_UNIT, AdStandIn.unknown(scene.posId));
                    return;
                }
                load.run();
            }
        });
    }

    /** What each load answers when it fails. */
    public interface LoadListener {
        void onError(int code, String message);
    }

    public interface FeedAdListener extends LoadListener {
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener extends LoadListener {
        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface EntryElementListener<T> extends LoadListener {
        void onEntryLoad(T element);
    }

    public interface RewardVideoAdListener extends LoadListener {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
