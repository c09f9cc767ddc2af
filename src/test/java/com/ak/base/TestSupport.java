package com.ak.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ak.base.c.receiver.BroadcastObservable;
import com.ak.base.context.AppContext;
import com.ak.base.utils.StoragePaths;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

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
     * Installs a package whose activity pkg.MainActivity is its launcher and, with a scheme, opens
     * that scheme's links; answers the activity.
     */
    public static ComponentName installApp(String pkg, String version, String scheme) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        if (scheme != null) {
            IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
            link.addCategory(Intent.CATEGORY_DEFAULT);
            link.addDataScheme(scheme);
            pm.addIntentFilterForActivity(main, link);
        }
        return main;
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
