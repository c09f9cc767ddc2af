package com.ak.torch.base.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.provider.Settings;

import com.ak.base.TestSupport;
import com.ak.base.context.AppContext;
import com.ak.base.utils.DeviceInfo;
import com.ak.torch.base.config.TorchConfig;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OAIDUtilTest {
    private final String[] answered = new String[1];

    @Before
    public void device() throws Exception {
        TestSupport.freshContext();
        Context context = AppContext.getContext();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The OAID the identifier service answers on this device.
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                answered[0] = supplier.getOAID();
            }
        });
    }

    @Test
    public void initOaidStoresTheAnsweredIdAndRestoresItWhenAnAnswerIsEmpty() {
        DeviceInfo.setOaid(null);
        OAIDUtil.getInstance().initOAID();
        assertFalse(answered[0].isEmpty());
        assertEquals(answered[0], DeviceInfo.getOaid());
        assertEquals(answered[0], TorchConfig.getPreferences().getString("device_oaid", null));

        // An empty answer later falls back to the stored id.
        DeviceInfo.setOaid(null);
        OAIDUtil.getInstance().OnIdsAvalId("");
        assertEquals(answered[0], DeviceInfo.getOaid());
    }
}
