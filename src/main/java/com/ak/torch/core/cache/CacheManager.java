/*
 * Keeps a precache of fallback ad beans, one ".dat" JSON file per bean in the private precache
 * directory, indexed in memory by request key through CacheEntry objects. cacheBean writes a new
 * file and registers the bean. loadCacheFiles rebuilds the index from disk and deletes stale or
 * unusable files. removeBean drops both the entry and its file. File names are the request key
 * followed by the bean's data id, so writes and deletes must build the name the same way.
 */
package com.ak.torch.core.cache;

import android.text.TextUtils;

import com.ak.base.cache.FileUtils;
import com.ak.base.log.AkLog;
import com.ak.base.utils.ApkInstaller;
import com.ak.base.utils.TimeUtils;
import com.ak.download.DownloadManager;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.adcache.CacheEntry;
import com.ak.torch.core.factory.BeanFactory;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class CacheManager {
    private static final class Holder {
        private static final CacheManager instance = new CacheManager();
    }

    public static CacheManager getInstance() {
        return Holder.instance;
    }

    private ConcurrentHashMap<String, CacheEntry> entries = new ConcurrentHashMap<>();

    private CacheManager() {
    }

    /**
     * Only beans whose data type is 1 are cached, and it is their fallback copy that is stored,
     * not the bean itself.
     */
    public final void cacheBean(final AbstractAdBean bean) {
        if (bean != null && bean.getData().getType() == 1) {
            AbstractAdBean copy = bean.getFallback();
            if (copy == null) {
                AkLog.devDebug("copy is null");
                return;
            }
            try {
                String key = copy.getRequestInfo().getKey() + copy.getData().getId();
                File file = new File(PathManager.getPrivatePrecacheDir() + key + ".dat");
                // An existing file is left as is, so a bean whose key and id are already on disk
                // is neither rewritten nor registered again.
                if (!FileUtils.isExistingFile(file)) {
                    copy.getRequestInfo().markCached();
                    FileUtils.writeString(file, copy.getJson().toString());
                    putEntry(copy.getRequestInfo().getKey(), copy);
                    AkLog.devDebug("cache content: " + copy.getJson().toString());
                    AkLog.devDebug("cache file: " + file.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses any existing CacheEntry for the key and passes it the bean, so each request key maps
     * to one entry.
     */
    private void putEntry(final String key, final AbstractAdBean bean) {
        if (!entries.containsKey(key)) {
            CacheEntry entry = new CacheEntry();
            entry.setBean(bean);
            entries.put(key, entry);
        } else {
            CacheEntry entry = entries.get(key);
            if (entry != null) {
                entry.setBean(bean);
                entries.put(key, entry);
            }
        }
    }

    public final void loadCacheFiles() {
        File dir = new File(PathManager.getPrivatePrecacheDir());
        File[] files = dir.listFiles(new DatFileFilter());
        if (files != null) {
            AkLog.devDebug((String) null + "loadCacheFile " + files.length);
            Arrays.sort(files, new FileComparator());
        }
        if (files != null && files.length > 0) {
            long currMills = TimeUtils.currentTimeMillis();
            for (File file : files) {
                // 7 * 24 * 3600 * 1000 is 604,800,000 ms; a file last modified eight days ago
                // (691,200,000 ms) is deleted unread.
                if (currMills - file.lastModified() > 7 * 24 * 3600 * 1000) {
                    file.delete();
                } else {
                    try {
                        String str = FileUtils.readString(file);
                        JSONObject json = new JSONObject(str);
                        AkLog.devDebug("cached: " + json.toString());
                        AbstractAdBean bean = BeanFactory.getInstance().create(1, json);
                        // A bean with no package name is neither registered nor deleted, so its
                        // file is read again on the next load.
                        if (bean != null && !TextUtils.isEmpty(bean.getData().getAppInfo().packageName)) {
                            bean.getRequestInfo().markCached();
                            DownloadTaskInfo dti = DownloadManager.getInstance().findByKey(bean.getData().getTaskKey());
                            // The file is dropped when no download task matches the task key, the
                            // app is already installed, or the downloaded file is gone from disk.
                            if (dti == null || ApkInstaller.isPackageInstalled(bean.getData().getAppInfo().packageName) || !new File(dti.getFilePath() + dti.getFileName()).exists()) {
                                AkLog.devDebug("缓存被删了： " + file.getAbsolutePath());
                                file.delete();
                            } else {
                                putEntry(bean.getRequestInfo().getKey(), bean);
                                AkLog.devDebug("load from Sdcard。。。: " + bean.getJson().toString() + bean.getData().getTaskKey());
                            }
                        }
                    } catch (Exception e) {
                        AkLog.logThrowable(e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the request key is indexed; the file name is rebuilt from key and id as
     * cacheBean wrote it.
     */
    public final void removeBean(final AbstractAdBean bean) {
        String key = bean.getRequestInfo().getKey();
        if (entries != null) {
            if (entries.containsKey(key)) {
                CacheEntry entry = entries.get(key);
                if (entry != null) {
                    entry.removeBean(bean);
                    entries.put(key, entry);
                }
                String baseDir = PathManager.getPrivatePrecacheDir();
                String id = bean.getData().getId();
                File file = new File(baseDir + key + id + ".dat");
                if (FileUtils.isExistingFile(file)) {
                    file.delete();
                }
            }
        }
    }

}
