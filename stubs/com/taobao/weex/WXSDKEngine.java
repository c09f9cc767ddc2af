// Stands in for the uni-app/Weex runtime's WXSDKEngine: the module base type that plugin modules extend.
package com.taobao.weex;

import android.content.Intent;

public class WXSDKEngine {

    /** A module the host creates per page; the host sets mWXSDKInstance and hands on Activity results. */
    public abstract static class DestroyableModule {

        public WXSDKInstance mWXSDKInstance;

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public abstract void destroy();
    }
}
