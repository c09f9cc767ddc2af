package com.ak.torch.core.stats;

import android.content.SharedPreferences;

import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.TorchConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Keeps the ads and platforms that the user closed as "disliked" for a day, so that requests drop
 * them: a close is kept under its content, platform id and space id.
 */
public final class AdStatsReporter {

    private static final String PREF_KEY = "disliked_closes";
    private static final long DISLIKE_PERIOD_MS = 24 * 3600 * 1000L;
    private static volatile AdStatsReporter instance;

    private AdStatsReporter() {
    }

    public static AdStatsReporter getInstance() {
        if (instance == null) {
            synchronized (AdStatsReporter.class) {
                if (instance == null) {
                    instance = new AdStatsReporter();
                }
            }
        }
        return instance;
    }

    private static String keyOf(String content, int plId, String adSpaceId) {
        return (content == null ? "" : content) + "|" + plId + "|" + (adSpaceId == null ? "" : adSpaceId);
    }

    /**
     * Records a close with its type: the ad's content on that platform and space is disliked from
     * now on.
     */
    public synchronized void recordClose(int closeType, String contentMd5, int plId, String adSpaceId) {
        JSONObject closes = load();
        try {
            closes.put(keyOf(contentMd5, plId, adSpaceId),
                    new JSONObject().put("type", closeType).put("time", TimeUtils.currentTimeMillis()));
        } catch (JSONException ignored) {
        }
        TorchConfig.getPreferences().edit().putString(PREF_KEY, closes.toString()).apply();
    }

    /**
     * True when a close of this content (an empty content: the whole platform) on this platform
     * and space was recorded within the last day.
     */
    public synchronized boolean isDisliked(String contentMd5, int plId, String adSpaceId, int rank) {
        JSONObject close = load().optJSONObject(keyOf(contentMd5, plId, adSpaceId));
        return close != null && TimeUtils.currentTimeMillis() - close.optLong("time") < DISLIKE_PERIOD_MS;
    }

    /**
     * The recorded closes, without those older than a day.
     */
    private JSONObject load() {
        SharedPreferences preferences = TorchConfig.getPreferences();
        JSONObject closes;
        try {
            closes = new JSONObject(preferences.getString(PREF_KEY, "{}"));
        } catch (JSONException e) {
            closes = new JSONObject();
        }
        long now = TimeUtils.currentTimeMillis();
        Iterator<String> keys = closes.keys();
        while (keys.hasNext()) {
            JSONObject close = closes.optJSONObject(keys.next());
            if (close == null || now - close.optLong("time") >= DISLIKE_PERIOD_MS) {
                keys.remove();
            }
        }
        return closes;
    }
}
