/*
 * Discovers optional modules by class name at startup and records which ones are usable, both in
 * static flags and in the loadedTypes list. loadModules creates each name in ModuleRegistry by
 * reflection and drops any module whose version string differs from the core's. It then calls
 * onInit, maps the module type to a flag and a loadedTypes entry, and finally probes for the
 * monitor library. The is...Loaded getters only read the flags, so they report false until
 * loadModules has run.
 */
package com.ak.torch.base.module;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;

import java.util.ArrayList;
import java.util.List;

public final class ModuleLoader {

    /**
     * These flags are static and only loadModules sets them; nothing resets them, so a module that
     * loaded once stays reported as loaded.
     */
    private static boolean type1Loaded, type4Loaded, miaozhenLoaded, ttLoaded, oppoLoaded;

    //目前支持的聚合平台
    public static List<Integer> loadedTypes = new ArrayList<>();

    public static ModuleLoader getInstance() {
        return Holder.instance;
    }

    private static final class Holder {
        static ModuleLoader instance = new ModuleLoader();
    }

    /**
     * Returns null instead of throwing when the class is absent or fails to initialise, and logs
     * errorMsg at debug level.
     */
    private static Class loadClass(String className, String errorMsg) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Throwable th) {
            AkLog.debug(errorMsg);
        }
        return clazz;
    }

    /**
     * Each call appends to loadedTypes without clearing it, so running it twice would list every
     * type twice.
     */
    public static void loadModules() {
        for (String clsName : ModuleRegistry.moduleClassNames) {
            try {
                Class clazz = loadClass(clsName, "Module does not exist: " + clsName);
                if (clazz == null) continue;

                // Needs a public no-argument constructor; a missing constructor or a failing cast
                // lands in the catch below, and only that module is skipped.
                Module module = (Module) clazz.newInstance();

                if (!"5.14.3151".equals(module.onModuleVersion())) {
                    AkLog.debug("The version of the module is different ==> " + "baseCore  V " + "5.14.3151" + " " + "module type: " + module.getModuleType() + " V: " + module.onModuleVersion());
                    continue;
                }
                module.onInit(AppContext.getContext());

                // The list value differs from the module type, e.g. a module of type 4 adds 2.
                // Types 16, 32 and 512 are added only if a class from their dependency jar also
                // resolves, and unknown types add nothing.
                switch (module.getModuleType()) {
                    case 2:
                        type1Loaded = true;
                        loadedTypes.add(1);
                        break;
                    case 4:
                        type4Loaded = true;
                        loadedTypes.add(2);
                        break;
                    case 16://广点通
                        if (loadClass("com.qq.e.ads.nativ.NativeAD", "缺少GDT的依赖Jar包") != null) {
                            loadedTypes.add(6);
                        }
                        break;
                    case 32:
                        oppoLoaded = (loadClass("com.oppo.mobad.api.MobAdManager", "缺少OPPO的依赖Jar包") != null);
                        if (oppoLoaded) {
                            loadedTypes.add(4);
                        }
                        break;
                    case 512:
                        ttLoaded = (loadClass("com.bytedance.sdk.openadsdk.TTAdManager", "缺少穿山甲的依赖Jar包") != null);
                        if (ttLoaded) {
                            loadedTypes.add(9);
                        }
                        break;
                }
            } catch (Throwable e) {
                AkLog.logThrowable(e);
            }
        }

        // Probed directly by class name rather than through the registry, so it does not depend on
        // the version check above; a missing class surfaces as the caught exception.
        try {
            Class clazz = Class.forName("com.miaozhen.mzmonitor.MZMonitor");
            if (clazz != null) {
                miaozhenLoaded = true;
                AkLog.info("MiaoZhen module is loaded");
            } else {
                AkLog.debug("未找到秒针模块");
            }
        } catch (Throwable e) {
            AkLog.debug("秒针模块加载error " + e.getMessage());
        }
    }


    public static boolean isType1Loaded() {
        return type1Loaded;
    }

    public static boolean isType4Loaded() {
        return type4Loaded;
    }

    public static boolean isMiaozhenLoaded() {
        return miaozhenLoaded;
    }

    public static boolean isTtLoaded() {
        return ttLoaded;
    }

    public static boolean isOppoLoaded() {
        return oppoLoaded;
    }


}
