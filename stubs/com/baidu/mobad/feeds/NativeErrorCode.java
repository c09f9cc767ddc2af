// Stand-in for the com.baidu.mobad ad SDK: why a feed request failed.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    UNKNOWN_UNIT
}
