package com.alibaba.security.biometrics.service.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

    /**
     * Writes the text as one line to the file, appending or replacing it, and creates the parent
     * folders first. Returns false when the file can't be written.
     */
    public static boolean writeFile(File file, String content, boolean append) {
        if (file == null || content == null) {
            return false;
        }
        FileOutputStream os = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            os = new FileOutputStream(file, append);
            os.write((content + "\n").getBytes("UTF-8"));
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Reads a whole file of the app's assets; null when the context is null or the asset is
     * missing.
     */
    public static byte[] getAssetsData(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Throwable e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
