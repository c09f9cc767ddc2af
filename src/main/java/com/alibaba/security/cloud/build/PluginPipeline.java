package com.alibaba.security.cloud.build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a verification flow: its modules in order (executor is the first, which holds the
 * fallback) and the steps whose data they work on.
 */
public class PluginPipeline {
    public RequestChain executor;
    public RequestChain last;
    public List<Event> steps = new ArrayList<>(Arrays.asList(
            Event.STEP_CONFIG, Event.STEP_INIT, Event.STEP_COLLECT, Event.STEP_UPLOAD, Event.STEP_REPORT));

    /** Adds the first module with the flow's fallback. */
    public PluginPipeline add(BaseModule module, ChainFallback fallback) throws IllegalAccessException {
        executor = new RequestChain(module, fallback);
        last = executor;
        return this;
    }

    /** Adds the next module. */
    public PluginPipeline add(BaseModule module) {
        RequestChain chain = new RequestChain(module);
        chain.parent = last;
        chain.level = last.level + 1;
        last.next = chain;
        last = chain;
        return this;
    }
}
