package com.ak.torch.common.bridge;

/**
 * 代理
 */
public class BridgeObjectProxy implements BridgeObject {
    /**
     * Stays null when built with the no-argument constructor, so invoke then throws until a
     * delegate is supplied some other way.
     */
    private BridgeObject mBridgeObject;

    public BridgeObjectProxy() {}

    public BridgeObjectProxy(BridgeObject bridgeObject) {
        mBridgeObject = bridgeObject;
    }

    @Override
    public Object invoke(final int code, Object... obs) {
        return mBridgeObject.invoke(code, obs);
    }

    /**
     * 检查返回数据合法性
     * @param object 实际返回数据
     * @param failValue 错误值
     * @param <T> 返回值类型
     * @return 不为空则返回实际值， 为空返回错误值
     */
    public static <T> T check(final Object object, final Object failValue) {
        // The cast is unchecked, so a mismatched type surfaces only where the caller uses the
        // result. A null object yields failValue.
        return object != null ? (T) object : (T) failValue;
    }

}
