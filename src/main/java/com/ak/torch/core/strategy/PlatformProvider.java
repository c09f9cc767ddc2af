/*
 * Supplies PlatformSource with platforms taken from the strategy map that StrategyLoader.load()
 * returns at construction. getPlatforms walks that map by platform id and wraps each accepted
 * entry in an AdMediaInfo. Id 9 is always accepted, id 4 only on devices whose brand is OPPO in
 * any letter case, and other ids never. A null map yields an empty list.
 */
package com.ak.torch.core.strategy;

import com.ak.base.utils.DeviceInfo;
import com.ak.torch.base.bean.AdMediaInfo;
import com.ak.torch.core.platform.PlatformSource;
import com.ak.torch.core.strategy2.StrategyLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PlatformProvider implements PlatformSource {

    private StrategyLoader cache;

    public PlatformProvider() {
        cache = StrategyLoader.load();
    }

    /**
     * 生成平台属性
     * @param id 平台appKey
     * @param type 平台id
     * @return 平台对象
     */
    private static AdMediaInfo createPlatform(String id, int type) {
        AdMediaInfo platform = new AdMediaInfo();
        // The appKey goes into url and the platform id into width.
        platform.setUrl(id);
        platform.setWidth(type);
        return platform;
    }

    @Override
    public List<AdMediaInfo> getPlatforms() {
        List<AdMediaInfo> platforms = new ArrayList<>();
        Map<Integer, StrategyLoader.PlatformConfig> strategies = cache.getStrategies();
        if (strategies != null) {
            for (Map.Entry<Integer, StrategyLoader.PlatformConfig> entry : strategies.entrySet()) {
                int platformId = entry.getKey();
                String appId = entry.getValue().appKey;
                switch (platformId) {
                    case 9:
                        platforms.add(createPlatform(appId, platformId));
                        break;
                    case 4:
                        // The brand comparison ignores case, so 'oppo' also matches.
                        if (DeviceInfo.getBrand().equalsIgnoreCase("OPPO")) {
                            platforms.add(createPlatform(appId, platformId));
                        }
                        break;
                    // Any other platform id is left out of the list.
                    default:
                }
            }
        }
        return platforms;
    }
}
