/*
 * Singleton that fills DeviceInfo's OAID, first from the MSA SDK and otherwise from Huawei's AIDL
 * service. initOAID does anything only on Huawei or Honor devices or on API 24 and above. If the
 * MSA library class is missing, only Huawei devices fall back to the AIDL path. Otherwise the
 * result arrives through OnIdsAvalId. An empty MSA result falls back to a saved "device_oaid"
 * preference, then to Huawei, and otherwise leaves the OAID empty. Good values are also stored
 * through TorchConfig.setOaid.
 */
package com.ak.torch.base.oaid;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.utils.DeviceInfo;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.oaid.huawei.HwOaidAidlUtil;
import com.ak.torch.base.oaid.huawei.HwOaidCallback;
import com.bun.miitmdid.core.JLibrary;

public class OAIDUtil implements AppIdsUpdater, HwOaidCallback {

    public void initOAID() {
        if (supportMSA()) {
            if (!checkMSAExist()) {
                AkLog.debug("OAIDUtil initOAID MSA SDK not exist");
                //华为
                if (isHuaWei()) {
                    getHuaWeiOaid();
                }
            } else {
                // Catching Throwable also covers linkage errors thrown while the SDK classes or
                // native code load.
                try {
                    JLibrary.InitEntry(AppContext.getContext());
                    MiitHelper helper = new MiitHelper(this);
                    helper.getDeviceIds(AppContext.getContext());
                } catch (Throwable e) {
                    AkLog.debug("MSA Throwable:" + e.getMessage());
                }
            }
        }
    }

    //对应MiitHelper 回调
    @Override
    public void OnIdsAvalId(@NonNull String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            DeviceInfo.setOaid(oaid);
            TorchConfig.setOaid(oaid);
        } else {
            // A saved value is only copied into DeviceInfo and is not written back through
            // TorchConfig.
            String oaidFromLocal = TorchConfig.getPreferences().getString("device_oaid", null);
            if (!TextUtils.isEmpty(oaidFromLocal)) {
                DeviceInfo.setOaid(oaidFromLocal);
            } else {
                //华为
                if (isHuaWei()) {
                    getHuaWeiOaid();
                } else {
                    DeviceInfo.setOaid("");
                }
            }
        }
    }

    private void getHuaWeiOaid() {
        HwOaidAidlUtil hwOaidAidlUtil=new HwOaidAidlUtil(AppContext.getContext());
        hwOaidAidlUtil.getOaid(this);
    }

    @Override
    public void onSuccuss(String oaid, boolean limit) {
        // The limit flag is not used, and the OAID is stored the same way either way.
        TorchConfig.setOaid(oaid);
        DeviceInfo.setOaid(oaid);
    }

    @Override
    public void onFail(String errorMsg) {
        DeviceInfo.setOaid("");
    }

    private static class SingletonHolder {
        static OAIDUtil instance = new OAIDUtil();
    }

    public static OAIDUtil getInstance() {
        return SingletonHolder.instance;
    }

    //判断当前是否是华为手机
    private boolean isHuaWei() {
        // Matches the brand without regard to case, so "HUAWEI" and "honor" also count.
        return Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor");
    }

    private boolean supportMSA() {
        // Huawei and Honor devices pass at any API level, and all other devices need API 24 (N) or
        // higher.
        return isHuaWei() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private boolean checkMSAExist() {
        boolean exist = false;
        try {
            // Only ClassNotFoundException is caught, and in that case the method returns false.
            Class clazz = Class.forName("com.bun.miitmdid.core.JLibrary");
            if (clazz != null) {
                exist = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return exist;
    }
}
