package com.ak.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ak.base.c.receiver.BroadcastObservable;
import com.ak.base.context.AppContext;
import com.ak.base.utils.StoragePaths;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class TestSupport {

    /**
     * Idles the main looper while background threads work, until the condition holds or 10 s pass.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Idles the main looper until the list holds the item. */
    public static void untilHeard(final List<?> told, final Object what) throws InterruptedException {
        until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return told.contains(what);
            }
        });
    }

    /** A listener of that interface that adds the name of each of its methods called to told. */
    public static <T> T recorder(Class<T> type, final List<String> told) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                told.add(method.getName());
                return null;
            }
        }));
    }

    /**
     * Robolectric makes a new Application for each test in one JVM; forget the one that AppContext,
     * BroadcastObservable and StoragePaths kept from an earlier test, as a new process would.
     */
    public static void freshContext() throws Exception {
        clear(AppContext.class, "appContext");
        clear(BroadcastObservable.class, "instance");
        clear(BroadcastObservable.class, "receiver");
        clear(StoragePaths.class, "filesDirPath");
        clear(StoragePaths.class, "cacheDirPath");
        clear(StoragePaths.class, "externalDirPath");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
