package com.alibaba.security.cloud.build;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RpSdkHelperTest {
    @Test
    public void buildQueryUrlWritesEveryKindOfValueSortedAndEncoded() {
        Map<String, Object> params = new HashMap<>();
        params.put("step", 2);
        params.put("manual", true);
        params.put("name", "a b");
        params.put("ids", Arrays.asList(7L, 8L));
        params.put("empty", "");
        assertEquals("/api?empty&ids=7&manual=true&name=a+b&step=2", RpSdkHelper.buildQueryUrl("/api", params, true));
    }
}
