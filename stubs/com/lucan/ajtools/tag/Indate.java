// Stand-in for com.lucan.ajtools.tag.Indate, the build kinds of the outside dev-tool annotation AJDelete.
package com.lucan.ajtools.tag;

public enum Indate {
    OUTER
}
