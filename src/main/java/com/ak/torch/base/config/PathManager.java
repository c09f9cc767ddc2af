/*
 * Builds the absolute directory and file paths the SDK stores its data in. Most live under the
 * app's private files directory; downloadable resources go under getResourceDir, which prefers
 * external storage. Each method concatenates strings afresh on every call and creates nothing on
 * disk. baseDirName ends with a separator, so appending a subfolder name to it yields a nested
 * path.
 */
package com.ak.torch.base.config;

import android.os.Environment;
import android.text.TextUtils;

import com.ak.base.digest.Md5Util;
import com.ak.base.utils.StoragePaths;

import java.io.File;

public final class PathManager {
    // 基础目录名前缀
    private static String baseDirName = "torch" + File.separator;

    /**
     * 获取当前版本的核心目录
     */
    public static String getCoreDir() {
        // 低于 1.11 的版本不区分版本目录，其余按版本号分目录
        if (VersionComparer.compareVersions("1.11", GlobalConfig.getVersionName()).equals("1.11")) {
            // Reached only when compareVersions returns "1.11", meaning 1.11 is strictly newer
            // than the current version. Equal versions return "-1" and unparsable ones "-2", and
            // both take the versioned branch.
            return StoragePaths.getFilesDirPath() + baseDirName + "core" + File.separator;
        } else {
            // With version "5.14", the first segments compare 1 < 5, so "5.14" is returned and the
            // path ends in core/5.14/.
            return StoragePaths.getFilesDirPath() + baseDirName + "core" + File.separator + GlobalConfig.getVersionName() + File.separator;
        }
    }

    /**
     * 资源类优先走外存，外存不可用时走缓存目录
     */
    public static String getResourceDir() {
        String baseDir = StoragePaths.getExternalDirPath();
        // An empty external path falls back to the cache directory, and every getter built on this
        // method follows the same choice.
        if (TextUtils.isEmpty(baseDir)) {
            baseDir = StoragePaths.getCacheDirPath();
        }

        return baseDir + baseDirName;
    }

    /**
     * 共享资源目录，走私有目录
     */
    public static String getSharedDir() {
        return StoragePaths.getFilesDirPath() + baseDirName + "shared" + File.separator;
    }

    /**
     * 这个放的是可预加载资源，走手机私有目录
     */
    public static String getPrivatePrecacheDir() {
        // Unlike the other private paths, this one sits directly under the files directory, not
        // under the torch folder.
        return StoragePaths.getFilesDirPath() + "precache" + File.separator;
    }

    /**
     * 这个放的是可预加载资源，优先走外存
     */
    public static String getPrecacheDir() {
        return getResourceDir() + "precache" + File.separator;
    }

    /**
     * apk 资源文件
     */
    public static String getApkDir() {
        return getResourceDir() + "apk" + File.separator;
    }

    /**
     * 奖励文件
     */
    public static String getRewardDir() {
        return getResourceDir() + "reward" + File.separator;
    }

    /**
     * 外部存储根目录下的 apk 目录
     */
    public static String getExternalApkDir() {
        // Uses the root of shared external storage rather than StoragePaths.getExternalDirPath,
        // which getResourceDir uses.
        return Environment.getExternalStorageDirectory() + File.separator + baseDirName + "apk" + File.separator;
    }

    public static String getSingleDir() {
        return StoragePaths.getFilesDirPath() + baseDirName + "single" + File.separator;
    }

    /**
     * 广告对象的缓存文件
     */
    public static String getAdBeanDir() {
        return StoragePaths.getFilesDirPath() + baseDirName + "adbean" + File.separator;
    }

    public static String getAdPicDir() {
        return getResourceDir() + "adres" + File.separator + "pic" + File.separator;
    }

    public static String getTcFilePath() {
        return StoragePaths.getFilesDirPath() + baseDirName + "tc" + File.separator + "tc.con";
    }

    public static String getSlotTcFilePath(String slotId) {
        // The slot id is MD5-hashed, so each slot maps to a stable fixed-length file name under
        // tc, separate from the shared tc.con file.
        return StoragePaths.getFilesDirPath() + baseDirName + "tc" + File.separator + Md5Util.md5(slotId) + ".con";
    }

    /**
     * 日志的缓存
     */
    public static String getLogCacheDir() {
        return StoragePaths.getFilesDirPath() + baseDirName + "logcache" + File.separator;
    }

    /**
     * 崩溃信息的收集
     */
    public static String getCrashLogDir() {
        return StoragePaths.getFilesDirPath() + baseDirName + "carshlog" + File.separator;
    }

    public static String getUnactiveTkDir() {
        return StoragePaths.getFilesDirPath() + baseDirName + "unactivetk" + File.separator;
    }

    /**
     * 初始化缓存的处理
     */
    public static String getInitDir() {
        return StoragePaths.getFilesDirPath() + baseDirName + "init" + File.separator;
    }
}
