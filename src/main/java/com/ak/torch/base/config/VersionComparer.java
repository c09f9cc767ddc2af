/*
 * Compares two dot-separated version strings segment by segment as integers and returns the larger
 * input string itself, or a marker for equal or unparsable input.
 */
package com.ak.torch.base.config;

public final class VersionComparer {
    /**
     * @return 两者之间较大的版本，相同返回 "-1"，解析失败返回 "-2"
     */
    public static String compareVersions(String version1, String version2) {
        String a[] = version1.split("\\.");
        String b[] = version2.split("\\.");
        int size = a.length < b.length ? a.length : b.length;
        try {
            // Comparing as numbers makes "1.10" newer than "1.9". The first differing segment
            // decides, so later segments are never parsed; "2.a" against "1.0" returns "2.a", not
            // "-2".
            for (int i = 0; i < size; i++) {
                if (Integer.valueOf(a[i]) > Integer.valueOf(b[i])) {
                    return version1;
                }

                if (Integer.valueOf(a[i]) < Integer.valueOf(b[i])) {
                    return version2;
                }
            }

            if (a.length == b.length) {
                return "-1";
            }

            // Extra trailing segments count only when non-zero: "1.2" and "1.2.0" are equal
            // ("-1"), while "1.2.1" beats "1.2".
            if (a.length > b.length) {
                int aOffSet = size;
                for (int i = aOffSet; i < a.length; i++) {
                    if (Integer.valueOf(a[i]) > 0) {
                        return version1;
                    }
                }
            } else {
                int bOffSet = size;
                for (int i = bOffSet; i < b.length; i++) {
                    if (Integer.valueOf(b[i]) > 0) {
                        return version2;
                    }
                }
            }

            return "-1";
        } catch (NumberFormatException exception) {
            return "-2";
        }
    }
}
