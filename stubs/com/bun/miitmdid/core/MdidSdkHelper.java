// Stand-in for the MSA (MIIT) OAID SDK's MdidSdkHelper: answers the device's OAID through the
// listener the call names.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public final class MdidSdkHelper {
    /**
     * Answers at once (result 0): the OAID is a UUID made from the device's Android id, so the same
     * device always gets the same id. 1008612 when no Android id is known.
     */
    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            listener.OnSupport(false, null);
            return 1008612;
        }
        final String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes()).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public void shutDown() {
            }
        });
        return 0;
    }
}
