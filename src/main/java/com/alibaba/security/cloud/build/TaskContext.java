package com.alibaba.security.cloud.build;

/**
 * The data a module works on and hands back with its result.
 */
public interface TaskContext {
}
