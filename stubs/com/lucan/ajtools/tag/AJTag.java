// Stand-in for com.lucan.ajtools.tag.AJTag, the value kinds of the outside AJDebug annotation.
package com.lucan.ajtools.tag;

public enum AJTag {
    INT,
    BOOLEAN
}
