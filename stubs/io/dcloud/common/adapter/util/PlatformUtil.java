// Stand-in for the DCloud runtime's platform reader.
package io.dcloud.common.adapter.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PlatformUtil {
    /** Opens a file path (plain or file://); null when it can't be read. */
    public static InputStream getInputStream(String path, int type) {
        try {
            return new FileInputStream(path.startsWith("file://") ? path.substring("file://".length()) : path);
        } catch (IOException e) {
            return null;
        }
    }
}
