/*
 * Starts the MSA identifier SDK and passes the OAID it reports on to an AppIdsUpdater.
 * getDeviceIds calls InitSdk with this object as the listener and only logs the code it returns.
 * The id arrives separately through OnSupport, which reads the OAID, shuts the supplier down and
 * hands the value to the stored callback.
 */
package com.ak.torch.base.oaid;

import android.content.Context;

import com.ak.base.log.AkLog;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        this._listener = callback;
    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        AkLog.debug("MiitHelper OnSupport isSupport:" + isSupport);
        // With a null supplier the callback is never called, so the updater gets no value and no
        // fallback runs.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        _supplier.shutDown();
        if (_listener != null) {
            // The OAID is passed on even when it is null or empty, and the receiver decides what
            // to do with it.
            _listener.OnIdsAvalId(oaid);
        }
    }

    public void getDeviceIds(Context cxt) {

        int errCode = CallFromReflect(cxt);
        /*仅供参考，返回值的意义请查看接口文档或sdk源码中ErrorCode类中的注释*/
        if (errCode == 1008612) {
            AkLog.debug("MiitHelper getDeviceIds INIT_ERROR_DEVICE_NOSUPPORT");
            /*不支持的设备厂商或版本*/
        } else if (errCode == 1008613) {
            /*加载配置文件出错*/
            AkLog.debug("MiitHelper getDeviceIds INIT_ERROR_LOAD_CONFIGFILE");
        } else if (errCode == 1008611) {
            /*不支持的设备厂商*/
            AkLog.debug("MiitHelper getDeviceIds INIT_ERROR_MANUFACTURER_NOSUPPORT");
        } else if (errCode == 1008614) {
            /*获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程*/
            AkLog.debug("MiitHelper getDeviceIds INIT_ERROR_RESULT_DELAY");
        } else if (errCode == 1008615) {
            /*反射调用出错*/
            AkLog.debug("MiitHelper getDeviceIds INIT_HELPER_CALL_ERROR");
        }
        // Every code is logged here, including ones that match none of the branches above.
        AkLog.debug("MiitHelper return value: " + String.valueOf(errCode));
    }
}
