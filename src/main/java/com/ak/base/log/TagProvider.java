package com.ak.base.log;

/**
 * Gives AkLog the SDK's log tag; an empty tag keeps the default.
 */
public interface TagProvider {
    String getSdkTag();
}
