/*
 * Extracts a native library from the APK's lib/armeabi/ entries into a folder under the app's
 * files directory and loads it with System.load. loadSo picks the APK entry from Build.CPU_ABI and
 * clears earlier copies in the target folder with deleteRecursively. It then calls copyLibFromApk
 * to stream the entry onto disk before loading. getInstance returns one shared loader, while the
 * Context used for the files directory sits in a static field that every constructor call
 * overwrites. supportsNeon is an independent check of /proc/cpuinfo for NEON or ASIMD support.
 */
package com.alibaba.security.biometrics.jni.build;

import android.content.Context;
import android.os.Build;

import com.alibaba.security.biometrics.build.StringBuilders;
import com.alibaba.security.cloud.build.StringConcat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Copies a native lib bundled in the APK into the app's files directory and loads it from there.
 */
public class NativeLibLoader {

    // singleton pattern
    public static Context context;
    /**
     * Created lazily by getInstance; once it exists, later getInstance calls ignore their context
     * argument.
     */
    public static NativeLibLoader instance;

    private class PrefixFileFilter implements FileFilter {

        public String prefix = "";

        public PrefixFileFilter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File file) {
            // Prefix match only, so the filter "libfoo" also accepts "libfoo2.so" or a directory
            // named "libfoobar".
            return file.getName().startsWith(prefix);
        }
    }

    public NativeLibLoader(Context context) {
        this.context = context;
    }

    public static NativeLibLoader getInstance(Context context) {
        // Locking on the class makes the null check and creation atomic, so concurrent first calls
        // produce a single instance.
        synchronized (NativeLibLoader.class) {
            if (instance == null) {
                instance = new NativeLibLoader(context);
            }
            return instance;
        }
    }

    public static boolean supportsNeon() {
        FileInputStream is;
        try {
            is = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            String line;
            try {
                while ((line = br.readLine()) != null) {
                    // Lowercasing lets the "Features" key match. Tokens are split on single
                    // spaces, so "features : fp asimd evtstrm" yields the token "asimd" and
                    // returns true.
                    line = line.trim().toLowerCase();
                    if (line.startsWith("features")) {
                        for (String key : line.split(" ")) {
                            if (key.contains("neon") || "asimd".equals(key)) {
                                return true;
                            }
                        }
                        // only the first features line is checked
                        return false;
                    }
                }
            } finally {
                br.close();
                ir.close();
                is.close();
            }
        } catch (Exception e) {
            // Any failure reading /proc/cpuinfo, including its absence, is printed and reported as
            // no NEON support.
            e.printStackTrace();
        }
        return false;
    }

    public final void deleteRecursively(File file) {
        if (file.exists() && (file.isFile() || file.isDirectory())) {
            // Children are removed before their directory because File.delete fails on a non-empty
            // directory.
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    deleteRecursively(listFiles[i]);
                }
            }
            file.delete();
        }
    }

    public boolean loadSo(String soName) {
        // Example: soName "foo" gives folder <filesDir>/foo_bak, file libfoo.so and APK entry
        // lib/armeabi/libfoo.so.
        String SO_FOLDER = soName + "_bak";
        File dataLibDir = context.getFilesDir();
        String tag = "loadSO" + soName;
        String baseDir = dataLibDir.toString();

        String so_soure_path = Build.CPU_ABI;
        
        String msg;
        boolean res = true;
        String soLibName = "lib" + soName + ".so";
        msg = "copySo2DataLib, dataDirectory=" + baseDir + ", soFolder=" + SO_FOLDER +
                ", soName=" + soName +
                ", Build.CPU_ABI=" + so_soure_path +
                ",soLibName=" + soLibName;

        String so_source_dir = null;
        // x86, any armeabi* ABI and any arm64* ABI all read the same lib/armeabi/ entry. Every
        // other ABI sets res to false, which skips both the copy and the load.
        if ("x86".equals(so_soure_path)) {
            so_source_dir = "lib/armeabi/" + soLibName;
        } else if (so_soure_path.startsWith("armeabi")) {
            so_source_dir = "lib/armeabi/" + soLibName;
        } else if (so_soure_path.startsWith("arm64")) {
            so_source_dir = "lib/armeabi/" + soLibName;
        } else {
            msg = "model is not support for the so:" + soName;
            res = false;
        }

        if (res) {
            try {
                // Create dir
                File libDir = new File(baseDir + File.separator + SO_FOLDER);
                File libFile = new File(libDir.toString() + File.separator + soLibName);

                try {
                    // delete earlier copies of the lib in the folder
                    String filterName = "lib" + soName;
                    // When the folder does not exist yet, listFiles returns null and the loop
                    // throws. The inner catch absorbs that, so the folder is still created and the
                    // copy still runs.
                    File[] files = libDir.listFiles(new PrefixFileFilter(filterName));
                    for (File f : files) {
                        deleteRecursively(f);
                    }
                } catch (Exception e) {
                    msg = e.toString();
                }

                if (!libDir.exists()) {
                    libDir.mkdirs();
                }

                // The copy's result alone decides whether loading is attempted.
                res = copyLibFromApk(baseDir, so_source_dir, soLibName, libFile);
            } catch (Exception e) {
                msg = e.toString();
                res = false;
            }
        } // end of if (res)

        if (res) {
            String soFileName = "lib" + soName + ".so";
            // Rebuilds the same path as libFile, <filesDir>/<soName>_bak/lib<soName>.so, and loads
            // only if the copy actually exists there.
            String relSoPath = StringConcat.appendAndBuild(StringBuilders.newBuilder(SO_FOLDER),
                    File.separator, soFileName);
            File file = new File(StringConcat.appendAndBuild(new StringBuilder().append(dataLibDir.toString()),
                    File.separator, relSoPath));
            if (file.exists()) {
                try {
                    msg = "System.load:" + file.toString();
                    System.load(file.toString());
                } catch (UnsatisfiedLinkError e) {
                    msg = e.toString();
                    res = false;
                }
            } else {
                res = false;
                msg = String.format(Locale.ENGLISH, "error can't find %1$s lib in plugins_lib", soName);
            }
        } else {
            msg = String.format(Locale.ENGLISH, "error copy %1$s lib fail", soName);
        }
        return res;
    }

    public final boolean copyLibFromApk(String baseDir,
                           String soSourceDir,
                           String soLibName,
                           File libFile) {
        boolean res = true;
        String msg;
        // The source path is resolved as a class-loader resource, an entry inside the APK such as
        // lib/armeabi/libfoo.so. Null means the entry is absent and nothing is written.
        InputStream libIs = NativeLibLoader.class.getClassLoader()
                .getResourceAsStream(soSourceDir);

        if (libIs != null) {
            BufferedInputStream bis = null;
            FileOutputStream os = null;
            BufferedOutputStream eos = null;
            try {
                // Any older file is replaced rather than appended to, so a partial earlier copy
                // cannot remain.
                if (libFile.exists()) {
                    libFile.delete();
                }
                libFile.createNewFile();
                bis = new BufferedInputStream(libIs);
                os = new FileOutputStream(libFile);
                eos = new BufferedOutputStream(os);

                // Copies in 1024-byte chunks. read returns -1 only at end of stream, and curLen
                // limits each write to the bytes actually read.
                byte[] b = new byte[1024];
                int curLen;
                while ((curLen = bis.read(b)) != -1) {
                    eos.write(b, 0, curLen);
                }
                eos.flush();
                os.flush();
            } catch (FileNotFoundException e) {
                msg = e.toString();
                res = false;
            } catch (IOException e) {
                msg = e.toString();
                res = false;
            } finally {
                // A failure while closing also turns the result to false, even if every byte was
                // copied.
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                    if (eos != null) {
                        eos.close();
                    }

                } catch (IOException e) {
                    msg = e.toString();
                    res = false;
                }
            }

            // libIs is closed on its own; an error here is recorded but does not change the
            // result.
            try {
                libIs.close();
            } catch (IOException e) {
                msg = e.toString();
            }
        } else {
            msg = "error: can't find " + soLibName +" in apk";
            res = false;
        }
        return res;
    }
}
