package io.dcloud.feature.ad.csj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADBaseModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ADCsjModuleTest {
    private Activity activity;
    private IADBaseModule module;
    private final List<String> events = new ArrayList<>();
    private JSONArray ads;

    private final IADBaseModule.ADsRequestResultListener adsListener = new IADBaseModule.ADsRequestResultListener() {
        @Override
        public void success(JSONArray list, String provider) {
            ads = list;
            events.add("success " + provider);
        }

        @Override
        public void fail(JSONObject error, String provider) {
            events.add("fail " + error.optInt("code", 0) + " " + provider);
        }
    };

    private final IADBaseModule.RewardResultListener rewardListener = new IADBaseModule.RewardResultListener() {
        @Override
        public void load() {
            events.add("load");
        }

        @Override
        public void error(int code, String message, boolean onShow) {
            events.add("error " + code + " " + onShow);
        }

        @Override
        public void close(boolean videoEnded) {
            events.add("close " + videoEnded);
        }

        @Override
        public void verify(boolean rewardVerify) {
            events.add("verify " + rewardVerify);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = (IADBaseModule) Class.forName("io.dcloud.feature.ad.csj.ADCsjModule").getDeclaredConstructor().newInstance();
    }

    private JSONArray getADs(String adpid, int count, String adType) {
        module.getADs(null, activity, adpid, "dc-1", count, adType, "-1", adsListener);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return ads;
    }

    @Test
    public void feedAdsAnswerTheJsonListOfEntries() {
        JSONArray list = getADs("945000001", 2, "custom");
        assertEquals("[success csj]", events.toString());
        assertEquals(2, list.length());
        JSONObject entry = list.optJSONObject(1);
        assertEquals("Feed ad 2 of unit 945000001", entry.optString("title"));
        assertEquals("https://example.com/csj/945000001/1.png", entry.optString("img"));
        assertEquals(640, entry.optInt("imgWidth"));
        assertEquals("csj", entry.optString("provider"));
        assertTrue(module.findADs(entry) instanceof TTFeedAd);
        assertEquals("945000001", module.findAdpIdMap(entry).get("adid_ad"));
        assertEquals("dc-1", module.findAdpIdMap(entry).get("adid_dcloud"));
    }

    @Test
    public void emptyOrUnknownAdIdsAnswerTheListenersFailure() {
        module.getADs(null, activity, "", "dc-1", 1, "custom", "-1", adsListener);
        getADs("not-a-unit", 1, "custom");
        getADs("not-a-unit", 1, "template");
        module.loadReward(null, activity, "", "dc-1", rewardListener, null);
        module.showReward();
        assertEquals("[fail 0 csj, fail -1 csj, fail 3 csj, error -9999 false, error -9999 true]", events.toString());
    }

    @Test
    public void templateAdsRenderIntoTheFlowView() {
        JSONObject entry = getADs("945000002", 1, "template").optJSONObject(0);
        AdFlowView flowView = new AdFlowView(activity, module, "945000002", "dc-1");
        assertTrue(flowView.getChildView() instanceof ADCsjFlowView);
        flowView.getChildView().bind(entry);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        TTNativeExpressAd ad = (TTNativeExpressAd) module.findADs(entry);
        assertSame(ad, flowView.getChildView().getADData());
        assertSame(ad.getExpressAdView(), flowView.getChildAt(0));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width / 2, ad.getExpressAdView().getHeight(), 2);
    }

    @Test
    public void rewardVideoLoadsPlaysRewardsClosesAndIsDestroyed() throws Exception {
        module.loadReward(null, activity, "945000003", "dc-1", rewardListener, new JSONObject("{\"amount\":\"5\",\"name\":\"coin\"}"));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        module.showReward();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        module.showReward();
        assertEquals("[load, verify true, close true, error -9999 true]", events.toString());

        events.clear();
        module.loadReward(null, activity, "945000003", "dc-1", rewardListener, null);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        module.destroyReward();
        module.showReward();
        assertEquals("[load, error -9999 true]", events.toString());
    }

    @Test
    public void adCacheFindsReleasesAndCleansAds() {
        JSONArray list = getADs("945000004", 2, "custom");
        JSONObject shown = list.optJSONObject(0), other = list.optJSONObject(1);
        AdFlowView flowView = new AdFlowView(activity, module, "945000004", "dc-1");
        flowView.getChildView().bind(shown);

        module.releaseAdData(shown, flowView);
        assertNotNull(module.findADs(shown));
        module.releaseAdData(other, flowView);
        assertNull(module.findADs(other));

        module.cleanAdData(flowView);
        assertNull(module.findADs(shown));
        assertNull(module.findAdpIdMap(shown));
    }

    @Test
    public void totalHeightAddsTopContentAndBottomAtTheAdsPosition() {
        Object ad = module.findADs(getADs("945000005", 1, "custom").optJSONObject(0));
        float top = module.getTopHeight(activity, ad), bottom = module.getBottomHeight(activity);
        float beside = module.getContentHeight(activity, 1, ad);
        assertTrue(top > 0 && bottom > 0 && beside > 0);
        assertNotEquals(module.getContentHeight(activity, 0, ad), beside, 0.5f);
        assertEquals(top + beside + bottom, module.getTotalHeight(activity, ad, 1), 0.01f);
    }
}
