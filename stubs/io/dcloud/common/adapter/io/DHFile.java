// Stand-in for the DCloud runtime's file helper.
package io.dcloud.common.adapter.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DHFile {
    /** Copies the file into the folder destDir, under its own name; false when it can't. */
    public static boolean copyFile(String src, String destDir) {
        File from = new File(src);
        File dir = new File(destDir);
        if (!from.isFile() || !(dir.isDirectory() || dir.mkdirs())) {
            return false;
        }
        try {
            Files.copy(from.toPath(), new File(dir, from.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
