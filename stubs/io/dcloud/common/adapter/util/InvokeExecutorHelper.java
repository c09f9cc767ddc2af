// Stand-in for the DCloud runtime's reflective calls into its crypto helpers. Those helpers decode
// the app's hidden resources and are left out (nothing here decodes), so every call answers null.
package io.dcloud.common.adapter.util;

public class InvokeExecutorHelper {
    public static final InvokeExecutor AesEncryptionUtil = new InvokeExecutor();
    public static final InvokeExecutor RSAUtils = new InvokeExecutor();

    public static class InvokeExecutor {
        public Object invoke(String method, Class[] types, Object... args) {
            return null;
        }
    }
}
