package com.ak.torch.base.bean;

import java.io.File;

/**
 * Outcome of a load: its status, a result code and message, the loaded data and, for file
 * look-ups, the file found.
 */
public final class LoadResult<T> {
    public LoadStatus status;
    public int code;
    public String message;
    public T data;
    public File file;

    public enum LoadStatus {
        NOT_FOUND, FOUND, SUCCESS, FAILURE
    }
}
