// Stand-in for the DCloud runtime's key store for the app's hidden resources. It holds no key:
// nothing in this build decodes them.
package io.dcloud.encryption;

import android.content.Context;

public class EncryptionKeys {
    public static String getIv() {
        return null;
    }

    public static String getPublicKey(Context context, byte index) {
        return null;
    }
}
