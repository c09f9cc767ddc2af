package com.alibaba.security.biometrics.build;

import android.app.Activity;

import com.alibaba.security.biometrics.component.AudioSettingComponent;
import com.alibaba.security.biometrics.params.ALBiometricsParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The components of the liveness screen, one instance per class, and the screen's lifecycle
 * handed to each of them in order.
 */
public class ComponentManager {

    /** The components of the liveness screen, in lifecycle order. */
    public static final Class<?>[] DEFAULT_COMPONENTS = {
            RetryConfigHolder.class, AudioSettingComponent.class, BiometricsComponent.class};

    public static final LinkedHashMap<Class<?>, Object> components = new LinkedHashMap<Class<?>, Object>();

    /**
     * Starts a new liveness screen with a fresh set of the default components.
     */
    public static void init() {
        release();
        register(DEFAULT_COMPONENTS);
    }

    /**
     * Makes one instance of each class that carries @Component and is not registered yet; others
     * are skipped.
     */
    public static synchronized void register(Class<?>... types) {
        for (Class<?> type : types) {
            if (components.containsKey(type) || !type.isAnnotationPresent(Component.class)) {
                continue;
            }
            try {
                components.put(type, type.getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                BiometricsLog.logError("ComponentManager", e);
            }
        }
    }

    /**
     * The registered instance of the class, or null.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getComponent(Class<T> type) {
        return (T) components.get(type);
    }

    public static synchronized void release() {
        components.clear();
    }

    public static boolean onCreate(Activity activity, ALBiometricsParams params) {
        for (ComponentLifecycle component : lifecycles()) {
            if (component.onCreate(activity, params)) {
                return true;
            }
        }
        return false;
    }

    public static boolean onResume(Activity activity) {
        for (ComponentLifecycle component : lifecycles()) {
            if (component.onResume(activity)) {
                return true;
            }
        }
        return false;
    }

    public static boolean onPause(Activity activity) {
        for (ComponentLifecycle component : lifecycles()) {
            if (component.onPause(activity)) {
                return true;
            }
        }
        return false;
    }

    public static boolean onDestroy(Activity activity) {
        for (ComponentLifecycle component : lifecycles()) {
            if (component.onDestroy(activity)) {
                return true;
            }
        }
        return false;
    }

    private static synchronized List<ComponentLifecycle> lifecycles() {
        List<ComponentLifecycle> list = new ArrayList<ComponentLifecycle>();
        for (Object component : components.values()) {
            if (component instanceof ComponentLifecycle) {
                list.add((ComponentLifecycle) component);
            }
        }
        return list;
    }
}
