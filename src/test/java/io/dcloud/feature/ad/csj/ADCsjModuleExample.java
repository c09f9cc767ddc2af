package io.dcloud.feature.ad.csj;

import android.app.Activity;

import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADBaseModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the DCloud ad framework under Robolectric: creates the "csj" provider module by its class
 * name and calls it as JS would, printing what the listeners receive.
 * Run: mvn -B test -Dtest=ADCsjModuleExample
 */
@RunWith(RobolectricTestRunner.class)
public class ADCsjModuleExample {
    private JSONArray last;

    private final IADBaseModule.ADsRequestResultListener ads = new IADBaseModule.ADsRequestResultListener() {
        public void success(JSONArray list, String provider) { last = list; System.out.println(provider + " success " + list); }
        public void fail(JSONObject error, String provider) { System.out.println(provider + " fail " + error); }
    };

    private final IADBaseModule.RewardResultListener reward = new IADBaseModule.RewardResultListener() {
        public void load() { System.out.println("reward load"); }
        public void error(int code, String message, boolean onShow) { System.out.println("reward error " + code + " " + message); }
        public void close(boolean videoEnded) { System.out.println("reward close, video ended: " + videoEnded); }
        public void verify(boolean rewardVerify) { System.out.println("reward verify " + rewardVerify); }
    };

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out; // the module's log, with the flow view's show (40) and click (41) reports
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IADBaseModule module = (IADBaseModule) Class.forName("io.dcloud.feature.ad.csj.ADCsjModule").getDeclaredConstructor().newInstance();

        module.getADs(null, activity, "945000001", "dcloud-feed", 2, "custom", "-1", ads);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Object feedAd = module.findADs(last.getJSONObject(0));
        System.out.println("heights top " + module.getTopHeight(activity, feedAd) + " content " + module.getContentHeight(activity, 1, feedAd)
                + " bottom " + module.getBottomHeight(activity) + " total " + module.getTotalHeight(activity, feedAd, 1));

        module.getADs(null, activity, "945000002", "dcloud-flow", 1, "template", "-1", ads);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        AdFlowView flowView = new AdFlowView(activity, module, "945000002", "dcloud-flow");
        activity.setContentView(flowView);
        flowView.getChildView().bind(last.getJSONObject(0));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        System.out.println("flow view shows " + flowView.getChildAt(0) + ", clicked: " + flowView.getChildAt(0).performClick());
        module.releaseAdData(last.getJSONObject(0), flowView);
        module.cleanAdData(flowView);
        System.out.println("after cleanAdData, findADs: " + module.findADs(last.getJSONObject(0)));

        module.loadReward(null, activity, "945000003", "dcloud-reward", reward, new JSONObject("{\"amount\":\"5\",\"name\":\"coin\"}"));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        module.showReward();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        module.destroyReward();

        module.getADs(null, activity, "", "dcloud-feed", 1, "custom", "-1", ads);
    }
}
