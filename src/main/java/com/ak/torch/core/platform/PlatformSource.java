package com.ak.torch.core.platform;

import com.ak.torch.base.bean.AdMediaInfo;

import java.util.List;

/**
 * A list of ad platforms (app key as url, platform id as width) whose SDKs are started at init.
 */
public interface PlatformSource {

    List<AdMediaInfo> getPlatforms();
}
