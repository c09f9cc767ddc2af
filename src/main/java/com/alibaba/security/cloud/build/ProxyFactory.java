package com.alibaba.security.cloud.build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Uploader calls made through proxy are routed by RetrofitInvokeHandler to the target built in
 * createTarget.
 */
public class ProxyFactory {
    public Uploader proxy = null;

    /** The target behind proxy, which also keeps the OSS client of the uploads. */
    public ProxyTarget target;

    public ProxyFactory() {
        ClassLoader loader = ProxyFactory.class.getClassLoader();
        Class[] intfs = {Uploader.class};
        InvocationHandler handler = new RetrofitInvokeHandler(target = createTarget());
        Object o = Proxy.newProxyInstance(loader, intfs, handler);
        proxy = (Uploader) o;
    }

    /**
     * Called from the constructor, so an override runs before any subclass fields are initialised.
     */
    public ProxyTarget createTarget() {
        return new CloudHttpClient();
    }
}
