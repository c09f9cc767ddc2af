// Stand-in for the DCloud runtime's stream helper.
package io.dcloud.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {
    public static byte[] getBytes(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    public static void close(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignore) {
        }
    }
}
