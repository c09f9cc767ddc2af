package com.alibaba.security.cloud.build;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the client info last sent to the page, and is the verification's tracker: each event is
 * kept as one JSON record with the biz code until flush writes them to the log.
 */
public class DeviceInfoStore extends StatsReporter {
    public static String bizCode;

    /** The client info the page last received (JSON). */
    public static String clientInfo;

    /** The events not yet flushed. */
    public final List<String> records = new ArrayList<>();

    public static void save(String info) {
        clientInfo = info;
    }

    @Override
    public void report(int statisticsType, String module, String key, Map<String, Object> ext) {
        Map<String, Object> record = new HashMap<>();
        record.put("type", statisticsType);
        record.put("module", module);
        record.put("key", key);
        record.put("ext", ext);
        reportMap(record);
    }

    @Override
    public void reportWithExtras(String module, String key, Object cpu, Object mem, Object net, HashMap<String, String> ext) {
        Map<String, Object> all = new HashMap<>();
        if (ext != null) {
            all.putAll(ext);
        }
        all.put("cpu", cpu);
        all.put("mem", mem);
        all.put("net", net);
        report(1, module, key, all);
    }

    @Override
    public void reportMap(Map<String, Object> eventsMap) {
        Map<String, Object> record = new HashMap<>(eventsMap);
        record.put("bizCode", bizCode);
        synchronized (records) {
            records.add(JSON.toJSONString(record));
        }
    }

    @Override
    public void flush() {
        synchronized (records) {
            for (String record : records) {
                Log.i("RPSDK.track", record);
            }
            records.clear();
        }
    }
}
