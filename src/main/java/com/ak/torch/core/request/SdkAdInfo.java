package com.ak.torch.core.request;

import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.cache.BeanParser;

/**
 * The report info of an ad that an ad SDK answered: the request's space and platform, the ad's
 * material as the SDK gives it, and a key of its own (kept as the desc, where the adapters read
 * it).
 */
public final class SdkAdInfo {
    private SdkAdInfo() {
    }

    public static AdInfo build(AdRequest adRequest, int index, String title, String desc, String image, String icon) {
        AdInfo info = AdInfo.fromRequest(adRequest);
        AdMaterial material = new AdMaterial();
        material.setTitle(title);
        material.setDesc(desc);
        material.setContentImg(image);
        material.setIcon(icon);
        material.setPlid(adRequest.getPlId());
        info.setMaterial(material)
                .setDesc(BeanParser.buildKey(adRequest.getPlId(), adRequest.getRequestId() + index + TimeUtils.currentTimeMillis(), adRequest.getSlotIndex()))
                .setContent(title)
                .setSequence(index)
                .setExtras(adRequest.getExtraArray());
        return info;
    }
}
