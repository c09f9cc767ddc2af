/*
 * Wraps a tracker taken from the bridge config's delegate, so reporting calls are silently dropped
 * until that delegate supplies one. getInstance always returns the one instance held in
 * SingletonHolder.
 */
package com.alibaba.security.cloud.build;

import java.util.HashMap;
import java.util.Map;

public class StatsReporter {

    public StatsReporter delegate;

    public static StatsReporter getInstance() {
        // The lookup repeats on every call while delegate is null, so a tracker that becomes
        // available on the bridge later is still picked up.
        if (null == SingletonHolder.INSTANCE.delegate) {
            FlowContext flowContext = DelegatingBridgeConfig.SingletonHolder.INSTANCE.delegate;
            StatsReporter tracker = flowContext == null ? null : flowContext.getTracker();
            SingletonHolder.INSTANCE.delegate = tracker;
        }
        return SingletonHolder.INSTANCE;
    }

    public void report(int statisticsType, String module, String key, Map<String, Object> ext) {
        if (delegate != null) {
            delegate.report(statisticsType, module, key, ext);
        }
    }

    public void reportWithExtras(String module, String key, Object cpu, Object mem, Object net, HashMap<String, String> ext) {
        if (delegate != null) {
            delegate.reportWithExtras(module, key, cpu, mem, net, ext);
        }
    }

    public void reportEvent(String module, String key, HashMap<String, String> ext) {
        // String values are copied into an Object-valued map and reported with type 1; a null ext
        // becomes an empty map.
        HashMap<String, Object> nExt = new HashMap<>();
        if (ext != null) {
            nExt.putAll(ext);
        }
        report(1, module, key, nExt);
    }

    public void reportMap(Map<String, Object> eventsMap) {
        if (delegate != null) {
            delegate.reportMap(eventsMap);
        }
    }

    public void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }

    private static final class SingletonHolder {
        static final StatsReporter INSTANCE = new StatsReporter();
    }

}
