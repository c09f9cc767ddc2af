package ad.util;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Forwards each call on a proxied SDK listener to the delegate's method of the same name. The
 * parameter types are the interface's, unless paramTypes names others for that method (the
 * delegate declares SDK-typed parameters as Object). A method the delegate lacks returns the
 * default value of its return type.
 */
public class ListenerInvocationHandler implements InvocationHandler {
    private final Object delegate;
    private final Map<String, Class<?>[]> paramTypes;

    public ListenerInvocationHandler(Object delegate) {
        this(delegate, null);
    }

    public ListenerInvocationHandler(Object delegate, Map<String, Class<?>[]> paramTypes) {
        this.delegate = delegate;
        this.paramTypes = paramTypes;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(name)) {
                return proxy == args[0];
            } else if ("hashCode".equals(name)) {
                return System.identityHashCode(proxy);
            }
            return "Proxy(" + delegate + ")";
        }
        Class<?>[] types = paramTypes != null && paramTypes.containsKey(name) ? paramTypes.get(name) : method.getParameterTypes();
        Method target;
        try {
            target = delegate.getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            Class<?> type = method.getReturnType();
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
        // the delegates are anonymous classes, whose public methods are not accessible as such
        target.setAccessible(true);
        try {
            return target.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
