/*
 * Keeps a shared list that maps topic names to plugin classes. The register method fills the list
 * from an array of classes.
 */
package com.alibaba.security.cloud.build;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件注册表
 */
public class PluginRegistry {

    public static List<Entry> entries = new ArrayList<>();

    /**
     * 注册
     * @param clazzArray 数组
     */
    public static void register(Class<? extends ApiPlugin>[] clazzArray) {
        if (clazzArray == null) {
            return;
        }
        for (Class<? extends ApiPlugin> clazz : clazzArray) {
            ApiTopic topicAnnotation = clazz.getAnnotation(ApiTopic.class);
            // The topic comes from the ApiTopic annotation, or from the fully qualified class name
            // when there is none. Entries are only appended, so registering a class twice leaves
            // two entries.
            String topic = topicAnnotation == null ? clazz.getName() : topicAnnotation.topic();
            entries.add(new Entry(topic, clazz));
        }
    }

    /**
     * 插件注册表条目
     */
    static class Entry {

        public String topic;

        public Class<? extends ApiPlugin> pluginClass;

        public Entry(String topic, Class<? extends ApiPlugin> pluginClass) {
            this.topic = topic;
            this.pluginClass = pluginClass;
        }

    }
}
