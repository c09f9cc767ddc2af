/*
 * Static helpers for creating, writing, reading, moving, copying, hashing and deleting files.
 * Several return false rather than throwing when a path is null, of the wrong type or cannot be
 * created. They share ensureDirectory, isExistingFile and prepareFile to build parent directories
 * first. moveFile falls back to copyFile, which streams the bytes through writeStream.
 */
package com.ak.base.cache;

import android.text.TextUtils;

import com.ak.base.digest.Md5Util;
import com.ak.base.log.AkLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {

    /**
     * Returns true when the file already exists as a regular file or was just created. Returns
     * false for null, a path with no parent, or a parent directory that cannot be made.
     */
    public static boolean createFile(File file) throws IOException {
        if (file == null) {
            return false;
        }

        ensureDirectory(file.getParentFile());

        return isExistingDirectory(file.getParentFile()) &&
                ((file.exists() && file.isFile()) || file.createNewFile());
    }

    /**
     * Needs an existing source file and a destination parent that exists or can be made. Whatever
     * sits at the destination, even a directory tree, is deleted first, so the rename can succeed
     * and copyFile's absent-destination check passes.
     */
    public static boolean moveFile(File srcFile, File desFile) {
        if (isExistingFile(srcFile)
                && (isExistingDirectory(desFile.getParentFile()) || ensureDirectory(desFile.getParentFile()))) {

            deleteRecursively(desFile);

            // If the rename fails, for example across file systems, the bytes are copied instead,
            // and on that path the source is kept.
            return (srcFile.renameTo(desFile) && isExistingFile(desFile)) || copyFile(srcFile, desFile);
        }

        return false;
    }

    /**
     * Once prepareFile succeeds, this overwrites the file from the start with the stream's bytes
     * in 1024-byte chunks. Both streams are closed in the finally block whether copying succeeds
     * or fails.
     */
    private static boolean writeStream(File file, InputStream is) {
        if (file == null) {
            return false;
        }

        if (prepareFile(file)) {
            OutputStream outputStream = null;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(file, false));
                byte[] buffer = new byte[1024];

                int len;
                while ((len = is.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                return true;
            } catch (IOException ignore) {
                ignore.printStackTrace();
            } finally {
                StreamUtils.closeAll(is, outputStream);
            }
        }

        return false;
    }

    public static boolean writeString(File file, String str) throws IOException {
        boolean result = false;
        // An existing file is deleted so createFile makes a fresh one. The text uses the platform
        // default charset, and I/O errors propagate to the caller.
        if (file.exists()) {
            file.delete();
        }

        if (createFile(file)) {
            FileWriter fw = new FileWriter(file, false);
            fw.write(str);
            fw.flush();
            StreamUtils.closeAll(fw);

            result = true;
        }

        return result;
    }

    /**
     * Recursively deletes every direct child of dir except the one whose name equals except.
     * Returns true once the directory was walked, even if some deletions failed. A missing
     * directory gives false, and any exception is logged and also gives false.
     */
    public static boolean deleteChildrenExcept(String dir, String except) {
        try {
            File file = new File(dir);
            if (file.exists() && file.isDirectory()) {
                File[] children = file.listFiles();

                for (File child : children) {
                    if (!child.getName().equals(except)) {
                        deleteRecursively(child);
                    }
                }

                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
            return false;
        }
    }

    /**
     * True for an existing directory or one created along with missing parents. False for null or
     * when an existing file blocks the path.
     */
    public static boolean ensureDirectory(File directory) {
        return directory != null && ((directory.exists() && directory.isDirectory()) || directory.mkdirs());
    }

    /**
     * Copies only when the destination does not exist yet, so moveFile's earlier delete is what
     * lets a copy replace an old file.
     */
    private static boolean copyFile(File srcFile, File desFile) {
        if (isExistingFile(srcFile) && !isExistingFile(desFile)) {
            try {
                ensureDirectory(desFile.getParentFile());

                return writeStream(desFile, new FileInputStream(srcFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean checkMd5(File file, String md5value) throws IOException, NoSuchAlgorithmException {
        if (!isExistingFile(file)) {
            throw new RuntimeException("md5 file is not exist");
        }
        String currentMd5 = Md5Util.md5File(file);
        // An empty expected value accepts any file. Otherwise the hex digests must match ignoring
        // case, and a missing file has already thrown before hashing.
        return TextUtils.isEmpty(md5value) || (!TextUtils.isEmpty(currentMd5) && currentMd5.equalsIgnoreCase(md5value));
    }

    public static String readString(File file) throws IOException {
        // A missing file yields an empty string, and characters are decoded with the platform
        // default charset.
        if (file.exists()) {

            StringBuffer sBuffer = new StringBuffer();

            FileReader fReader = new FileReader(file);
            char chars[] = new char[1024];
            int read;
            while ((read = fReader.read(chars)) != -1) {
                sBuffer.append(chars, 0, read);
            }
            StreamUtils.closeAll(fReader);

            return sBuffer.toString();
        }
        return "";
    }

    /**
     * Null counts as success. The non-short-circuit & keeps deleting the remaining children after
     * one fails. For example, a directory with three children where one cannot be deleted ends
     * with two removed and false returned, since the directory itself then fails to delete.
     */
    public static boolean deleteRecursively(File srcFile) {
        boolean succeed = true;

        if (srcFile != null) {
            if (srcFile.isDirectory()) {
                File[] listing = srcFile.listFiles();
                if (listing != null && listing.length > 0) {
                    for (File file : listing) {
                        succeed = succeed & deleteRecursively(file);
                    }
                }
            }

            succeed = succeed & srcFile.delete();
        }

        return succeed;
    }

    public static boolean isExistingFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    private static boolean isExistingDirectory(File directory) {
        return directory != null && directory.exists() && directory.isDirectory();
    }

    /**
     * An existing path is usable only if it is a regular file. Otherwise the parent is made when
     * missing and the file is created, with false on any failure.
     */
    private static boolean prepareFile(File dest) {
        if (dest == null) {
            return false;
        }

        if (dest.exists()) {
            return dest.isFile();
        }

        File parent = dest.getParentFile();
        boolean directoryReady = (parent != null && (parent.exists() ? parent.isDirectory() : parent.mkdirs()));
        if (directoryReady) {
            try {
                return dest.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
