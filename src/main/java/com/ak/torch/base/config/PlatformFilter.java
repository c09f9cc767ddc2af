/*
 * Chooses which ad platform ids may serve a given ad type. Each type maps to a fixed candidate
 * list. filterPlatforms narrows that list to the platforms in ModuleLoader.loadedTypes and to
 * device rules, and the result is cached per type on first use. The cache is never cleared, so
 * later changes to loadedTypes are not reflected, and every caller receives the same list object
 * for a type.
 */
package com.ak.torch.base.config;

import android.os.Build;

import com.ak.base.log.AkLog;
import com.ak.base.utils.DeviceInfo;
import com.ak.torch.base.module.ModuleLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PlatformFilter {
    /**
     * Filtering keeps each candidate list's order, so the order written here is the order of the
     * result.
     */
    private static List<Integer> allAdPlatform = Arrays.asList(1, 2, 6, 9);

    private static List<Integer> singleDownload = Arrays.asList(1, 9, 2, 6);

    private static List<Integer> smallShow = Arrays.asList(1, 2, 6, 9);

    private static List<Integer> largeShow = Arrays.asList(1, 2, 6, 9);

    private static List<Integer> videoType = Arrays.asList(1, 2);

    private static List<Integer> multiple = Arrays.asList(1, 2, 6, 9, 4);

    // 下面的是根据形式过滤过来的列表
    private static List<Integer> singleDownloadTypeList = null;
    private static List<Integer> allAdTypeList = null;
    private static List<Integer> multipleTypeList = null;
    private static List<Integer> smallTypeList = null;
    private static List<Integer> largeTypeList = null;
    private static List<Integer> videoTypeList = null;

    static {
        Arrays.asList(1);
    }

    /**
     * Types other than 3, 5, 6, 11 and 14 all share the default allAdPlatform list and its single
     * cached result.
     */
    public static List<Integer> getPlatformsByType(int adType) {
        List<Integer> platformList;
        switch (adType) {
            case 3: {
                if (singleDownloadTypeList == null) {
                    singleDownloadTypeList = filterPlatforms(singleDownload);
                }

                platformList = singleDownloadTypeList;
                break;
            }

            case 5: {
                if (videoTypeList == null) {
                    videoTypeList = filterPlatforms(videoType);
                }

                platformList = videoTypeList;
                break;
            }

            case 6: {
                if (multipleTypeList == null) {
                    multipleTypeList = filterPlatforms(multiple);
                }

                platformList = multipleTypeList;
                break;
            }

            case 11: {
                if (smallTypeList == null) {
                    smallTypeList = filterPlatforms(smallShow);
                }

                platformList = smallTypeList;
                break;
            }

            case 14: {
                if (largeTypeList == null) {
                    largeTypeList = filterPlatforms(largeShow);
                }

                platformList = largeTypeList;
                break;
            }

            default: {
                if (allAdTypeList == null) {
                    allAdTypeList = filterPlatforms(allAdPlatform);
                }

                platformList = allAdTypeList;
                break;
            }
        }

        return platformList;
    }

    private static List<Integer> filterPlatforms(List<Integer> toList) {
        AkLog.debug("SDK聚合支持的平台：" + ModuleLoader.loadedTypes.toString());
        AkLog.debug("当前渲染形式支持的广告平台：" + toList.toString());
        List<Integer> filterList = new ArrayList<>();
        filterList.addAll(toList);
        // retainAll keeps the candidate order. Example: singleDownload [1, 9, 2, 6] with loaded
        // types 1, 2 and 9 becomes [1, 9, 2], and below API 19 it then becomes [1, 2].
        filterList.retainAll(ModuleLoader.loadedTypes);

        // 系统版本低于 19 时移除平台 9
        if (filterList.contains(9) && Build.VERSION.SDK_INT < 19) {
            // Boxing makes this call remove(Object), which deletes the value 9; remove(int) would
            // treat 9 as an index.
            filterList.remove(new Integer(9));
        }

        // 非 OPPO 手机移除平台 4
        if (filterList.contains(4) && !DeviceInfo.getBrand().equalsIgnoreCase("OPPO")) {
            // The brand match ignores case. Of the candidate lists, only multiple contains 4, so
            // only that type is affected.
            filterList.remove(new Integer(4));
        }

        return filterList;
    }
}
