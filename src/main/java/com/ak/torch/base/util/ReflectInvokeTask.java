/*
 * Runs one reflective call to a static method as a NamedTask, logging and swallowing any failure,
 * so call always returns null.
 */
package com.ak.torch.base.util;

import com.ak.base.log.AkLog;
import com.ak.core.thread.NamedTask;

import java.lang.reflect.Method;

final class ReflectInvokeTask extends NamedTask {
    private Method method;
    private String[] args;


    ReflectInvokeTask(String serviceName, Method methodTemp, String[] argsTemp) {
        super(serviceName, 99);
        method = methodTemp;
        args = argsTemp;
    }

    private Void invokeTarget() {
        try {
            method.setAccessible(true);
            // The null receiver needs a static method, and wrapping args in Object[] passes the
            // whole String array as its single parameter.
            method.invoke(null, new Object[]{args});
        } catch (Throwable th) {
            AkLog.devThrowable(th);
        }
        return null;
    }

    @Override
    public final Object call() {
        return invokeTarget();
    }
}
