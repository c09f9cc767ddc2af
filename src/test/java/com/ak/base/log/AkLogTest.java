package com.ak.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AkLogTest {

    @Test
    public void logLinesCarryTheSdkTag() {
        AkLog.setTagProvider(new TagProvider() {
            @Override
            public String getSdkTag() {
                return "TORCH_1.0";
            }
        });
        AkLog.debug("hello");
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertTrue(item.tag, item.tag.startsWith("O_TORCH_1.0_["));
        assertEquals("hello", item.msg);
    }
}
