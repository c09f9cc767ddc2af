// Stand-in for the DCloud ad framework's base of a provider module. The framework creates the
// module and hands in the two listeners that carry the answers back to JS.
package io.dcloud.feature.ad;

import android.app.Activity;
import android.content.Context;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IADBaseModule {
    public interface ADsRequestResultListener {
        void success(JSONArray ads, String provider);

        void fail(JSONObject error, String provider);
    }

    public interface RewardResultListener {
        void load();

        void error(int code, String message, boolean onShow);

        void close(boolean videoEnded);

        void verify(boolean rewardVerify);
    }

    public String AD_TAG;
    /** -1 after a failed load, 1 after a loaded one. */
    public int mAdStutus;
    /** Takes the CSJ provider's state (0 requesting, 2 loaded, 3 failed); nothing reads it, so it is not kept. */
    protected void setCsjStatus(int status) {
    }

    public abstract void getADs(IApp app, Activity activity, String adpid, String dcloudAdid, int count, String adType, String expressWidth, ADsRequestResultListener adsListener);

    public abstract void loadReward(IApp app, Activity activity, String adpid, String dcloudAdId, RewardResultListener rewardResultListener, JSONObject reward);

    public abstract void showReward();

    public abstract void destroyReward();

    public abstract Object findADs(JSONObject jsoption);

    public abstract Map findAdpIdMap(JSONObject jsoption);

    public abstract void releaseAdData(JSONObject jsoption, AdFlowView view);

    public abstract void cleanAdData(NativeView mBase);

    public abstract IADFlowView createADFlowView(AdFlowView adflowview, String adpid, String flowAdId);

    public abstract float getBottomHeight(Context context);

    public abstract float getContentHeight(Context context, int adPosition, Object ad);

    public abstract float getTopHeight(Context context, Object mBase);

    public abstract float getTotalHeight(Context context, Object mBase, int adPosition);
}
