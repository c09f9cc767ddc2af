package com.ak.torch.base.oaid.huawei;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.ak.base.log.AkLog;

/**
 * Asks Huawei's open device identifier service for the OAID over its binder interface.
 */
public final class HwOaidAidlUtil {
    private static final String SERVICE_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";
    private static final String SERVICE_PACKAGE = "com.huawei.hwid";
    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    private static final int CODE_GET_OAID = 1;
    private static final int CODE_IS_LIMITED = 2;

    private final Context context;

    public HwOaidAidlUtil(Context context) {
        this.context = context;
    }

    /**
     * Binds the service and answers the OAID and its "limit ad tracking" flag, or the failure.
     */
    public void getOaid(final HwOaidCallback callback) {
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    String oaid = readString(service, CODE_GET_OAID);
                    boolean limit = readBoolean(service, CODE_IS_LIMITED);
                    callback.onSuccuss(oaid, limit);
                } catch (Throwable t) {
                    callback.onFail(String.valueOf(t.getMessage()));
                } finally {
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable t) {
            AkLog.debug("HwOaidAidlUtil bind " + t.getMessage());
        }
        if (!bound) {
            callback.onFail("service not bound");
        }
    }

    private static String readString(IBinder binder, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    private static boolean readBoolean(IBinder binder, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
