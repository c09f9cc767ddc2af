// Stand-in for the DCloud runtime's string and size helper.
package io.dcloud.common.util;

public class PdrUtil {
    public static boolean isEmpty(Object o) {
        return o == null || o.toString().length() == 0;
    }

    public static String stripAnchor(String path) {
        int i = path.indexOf('#');
        return i < 0 ? path : path.substring(0, i);
    }

    public static String stripQuery(String path) {
        int i = path.indexOf('?');
        return i < 0 ? path : path.substring(0, i);
    }

    /** A size in px: "50%" of base, "120px" as is, "120" in dp (times density); def if unreadable. */
    public static int convertToScreenInt(String value, int base, int def, float density) {
        try {
            if (value.endsWith("%")) {
                return (int) (base * Float.parseFloat(value.substring(0, value.length() - 1)) / 100);
            }
            if (value.endsWith("px")) {
                return (int) Float.parseFloat(value.substring(0, value.length() - 2));
            }
            return (int) (Float.parseFloat(value) * density);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
