package com.ak.torch.core.strategy2;

import com.ak.base.cache.FileUtils;
import com.ak.base.log.AkLog;
import com.ak.torch.base.config.PathManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app key of each platform, read from the space strategies cached on disk (the first space
 * of a platform names its app key).
 */
public final class StrategyLoader {

    private final Map<Integer, PlatformConfig> strategies = new HashMap<>();

    private StrategyLoader() {
    }

    public static StrategyLoader load() {
        StrategyLoader loader = new StrategyLoader();
        File[] files = new File(PathManager.getSlotTcFilePath("")).getParentFile().listFiles();
        if (files == null) {
            return loader;
        }
        for (File file : files) {
            if (!file.getName().endsWith(".con")) {
                continue;
            }
            try {
                JSONArray spaces = new JSONObject(FileUtils.readString(file)).optJSONArray("spaces");
                for (int i = 0; spaces != null && i < spaces.length(); i++) {
                    JSONObject space = spaces.getJSONObject(i);
                    int plId = space.getInt("pl_id");
                    if (!loader.strategies.containsKey(plId)) {
                        PlatformConfig config = new PlatformConfig();
                        config.appKey = space.getString("appkey");
                        loader.strategies.put(plId, config);
                    }
                }
            } catch (Exception e) {
                AkLog.debug("StrategyLoader skip " + file.getName() + ": " + e);
            }
        }
        return loader;
    }

    public Map<Integer, PlatformConfig> getStrategies() {
        return strategies;
    }

    public static final class PlatformConfig {
        public String appKey;
    }
}
