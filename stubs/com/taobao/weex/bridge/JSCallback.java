// Stands in for the uni-app/Weex runtime's JSCallback: a JS function handed to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {

    /** Calls the JS function once; the callback is spent afterwards. */
    void invoke(Object data);

    /** Calls the JS function and keeps it for later calls. */
    void invokeAndKeepAlive(Object data);
}
