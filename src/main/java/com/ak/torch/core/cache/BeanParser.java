/*
 * Builds and parses cache keys whose first two characters encode the media type, which parseBean
 * turns back into a BeanFactory type id.
 */
package com.ak.torch.core.cache;

import android.text.TextUtils;

import com.ak.base.digest.Md5Util;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.core.factory.BeanFactory;

import java.util.Locale;

import org.json.JSONObject;

public final class BeanParser {

    public static AbstractAdBean parseBean(final String requestInfo, final JSONObject json) {
        try {
            if (!TextUtils.isEmpty(requestInfo)) {
                // A key such as "03…" gives id 3; a shorter or non-numeric prefix throws and is
                // caught, so null is returned.
                int id = Integer.parseInt(requestInfo.substring(0, 2));
                return BeanFactory.getInstance().create(id, json);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 缓存键
     *
     * @param mediaType 媒体类型
     * @param appId     应用ID
     * @param adType    广告类型
     * @return 缓存键
     */
    public static String buildKey(final int mediaType, final String appId, final int adType) {
        // mediaType 3 with adType 0 gives "03" + md5(appId) + "x"; a mediaType of 100 or more
        // yields three digits, while parseBean reads only two.
        final String hashCode = String.format(Locale.CHINA, "%02d", mediaType);
        return hashCode + Md5Util.md5(appId) + (adType > 0 ? String.valueOf(adType) : "x");
    }
}
