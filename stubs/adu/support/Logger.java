// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.support;

import com.nostra13.universalimageloader.utils.L;

public final class Logger {
    public static void warn(String message) {
        L.w(message);
    }

    public static void logError(Throwable e) {
        L.e(e);
    }
}
