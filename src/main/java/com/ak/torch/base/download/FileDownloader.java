/*
 * Downloads a URL into a directory on a small thread pool and reports the saved file or an error
 * through a DownloadListener. download runs under the instance lock and either fails at once,
 * drops a duplicate key, reports a matching file already in saveDir, or records a DownloadTask in
 * tasks and queues it. The task names the file, streams the body to a .tmp file and renames it
 * into place. notifyCompleted or notifyFailed then drops the key and calls the listener, on the
 * caller's thread for immediate results and on a pool thread for downloads.
 */
package com.ak.torch.base.download;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.ak.base.digest.Md5Util;
import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.LoadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * Downloads files on a thread pool, reusing a file already saved in the target directory.
 */
public class FileDownloader {
    /**
     * This must match the ".tmp" literal in matchesFileName, or unfinished downloads would be
     * taken for cached files.
     */
    private final String DOWNLOAD_TEMP_SUFFIX = ".tmp";

    private ThreadPoolExecutor executor = null;
    /**
     * Maps each active key to its task. A key stays here from queueing until the task reports,
     * which is what blocks duplicate downloads.
     */
    private ConcurrentHashMap<String, DownloadTask> tasks = null;
    private static volatile FileDownloader instance = null;

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }

        return instance;
    }

    private FileDownloader() {
        // At most five downloads run at once; newFixedThreadPool uses an unbounded queue, so extra
        // downloads wait rather than being rejected.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        executor.setKeepAliveTime(10L, TimeUnit.SECONDS);
        // Even core threads exit after 10 idle seconds, so an idle downloader holds no threads.
        executor.allowCoreThreadTimeOut(true);
        tasks = new ConcurrentHashMap<>();
    }

    private void notifyCompleted(String key, File file, DownloadListener listener) {
        // The key is removed before the listener runs, so a listener may start a new download with
        // the same key and it will be accepted.
        tasks.remove(key);
        if (listener != null) {
            listener.onCompleted(key, file);
        }
        AkLog.debug("sdownload completed:" + key);
    }

    private void notifyFailed(String key, String reason, DownloadListener listener) {
        tasks.remove(key);
        if (listener != null) {
            listener.onFailed(key, reason);
        }
        AkLog.debug("sdownload failed:" + key + "\n" + reason);
    }

    private static boolean isPlainExtension(String extension) {
        return !TextUtils.isEmpty(extension) && extension.indexOf('/') < 0 && extension.indexOf('\\') < 0;
    }

    public static boolean matchesFileName(String fileName, String url) {
        // Example: "<md5>.jpg" matches but "<md5>.jpg.tmp" does not, so a partial download is
        // never taken as cached. Names of four characters or fewer never match.
        return fileName.length() > 4 && !fileName.substring(fileName.length() - 4, fileName.length()).equals(".tmp") && fileName.contains(Md5Util.md5(url));
    }

    private static LoadResult<File> findCachedFile(String saveDir, String url) {
        // listFiles returns null for a missing or unreadable directory, which is reported as
        // NOT_FOUND. The first matching file wins.
        File[] files = new File(saveDir).listFiles();
        LoadResult<File> loadResult = new LoadResult<>();
        loadResult.status = LoadResult.LoadStatus.NOT_FOUND;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (matchesFileName(files[i].getName(), url)) {
                    loadResult.status = LoadResult.LoadStatus.FOUND;
                    loadResult.file = files[i];
                    break;
                }
            }
        }
        return loadResult;
    }

    private final class DownloadTask implements Runnable {
        private String url = null;
        private String key = null;
        private String saveDir = null;
        private String fileName = null;
        private FileDownloader owner = null;
        private DownloadListener listener = null;
        private File targetFile = null;
        private File tempFile = null;
        /**
         * The streams are fields so the finally block in run can close whichever ones were opened.
         */
        private FileOutputStream outputStream;
        private InputStream inputStream;

        public DownloadTask(String url, String key, String saveDir, String fileName, DownloadListener listener) {
            owner = FileDownloader.this;
            this.url = url;
            this.key = key;
            this.saveDir = saveDir;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        public final void run() {
            try {
                URL url = new URL(this.url);
                HttpURLConnection con;
                if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
                    con = (HttpsURLConnection) url.openConnection();
                } else {
                    con = (HttpURLConnection) url.openConnection();
                }

                con.setRequestMethod("GET");
                con.setInstanceFollowRedirects(true);
                // The same timeouts as HttpRequest's defaults, so a server that stops sending
                // fails the task instead of holding a pool thread forever.
                con.setConnectTimeout(15000);
                con.setReadTimeout(15000);

                // Reading a header makes HttpURLConnection connect, so this naming branch sends
                // the request before the target is checked. With a caller-given file name, an
                // existing target completes with no request at all.
                if (TextUtils.isEmpty(fileName)) {
                    StringBuilder nameBuilder = new StringBuilder();
                    nameBuilder.append(Md5Util.md5(this.url));
                    nameBuilder.append(".");
                    String mimeExtension = null;
                    String contentType = con.getHeaderField("Content-Type");
                    if (!TextUtils.isEmpty(contentType)) {
                        // The extension comes first from the Content-Type via MimeTypeMap, then
                        // from the webp special case, then from the Content-Disposition file name,
                        // and last from the URL's own extension.
                        mimeExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                        if (!TextUtils.isEmpty(mimeExtension)) {
                            nameBuilder.append(mimeExtension);
                        } else {
                            if (contentType.equals("image/webp")) {
                                nameBuilder.append("webp");
                            } else {
                                String contentDisposition = con.getHeaderField("Content-Disposition");
                                // Example: attachment; filename="a.apk" loses its quotes, the text
                                // between filename= and the next ; or the end is a.apk, and the
                                // part after the last dot, apk, is used.
                                if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.replace("\"", "").contains("filename=")) {
                                    contentDisposition = contentDisposition.replace("\"", "");
                                    int filenameIndex = contentDisposition.indexOf("filename=");
                                    int end = contentDisposition.indexOf(';', filenameIndex);
                                    if (end <= 0) {
                                        end = contentDisposition.length();
                                    }
                                    String filename = contentDisposition.substring(filenameIndex + "filename=".length(), end);
                                    int dotIndex = filename.lastIndexOf(".");
                                    // A name with no dot gives dotIndex -1, so the whole name
                                    // becomes the extension; a name ending in a dot falls back to
                                    // the URL.
                                    if (filename.length() > dotIndex + 1) {
                                        String extension = filename.substring(dotIndex + 1);
                                        // Rejects extensions containing / or \, so a
                                        // header-supplied name cannot add directories to the path.
                                        if (isPlainExtension(extension)) {
                                            nameBuilder.append(extension);
                                        } else {
                                            nameBuilder.append(MimeTypeMap.getFileExtensionFromUrl(this.url));
                                        }
                                    } else {
                                        nameBuilder.append(MimeTypeMap.getFileExtensionFromUrl(this.url));
                                    }
                                } else {
                                    // getFileExtensionFromUrl returns an empty string when it
                                    // finds no extension, which leaves the name ending in a bare
                                    // dot.
                                    nameBuilder.append(MimeTypeMap.getFileExtensionFromUrl(this.url));
                                }
                            }
                        }
                    } else {
                        String contentDisposition = con.getHeaderField("Content-Disposition");
                        if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.replace("\"", "").contains("filename=")) {
                            contentDisposition = contentDisposition.replace("\"", "");
                            int filenameIndex = contentDisposition.indexOf("filename=");
                            int end = contentDisposition.indexOf(';', filenameIndex);
                            if (end <= 0) {
                                end = contentDisposition.length();
                            }
                            String filename = contentDisposition.substring(filenameIndex + "filename=".length(), end);
                            int dotIndex = filename.lastIndexOf(".");
                            if (filename.length() > dotIndex + 1) {
                                String extension = filename.substring(dotIndex + 1);
                                if (isPlainExtension(extension)) {
                                    nameBuilder.append(extension);
                                } else {
                                    nameBuilder.append(MimeTypeMap.getFileExtensionFromUrl(this.url));
                                }
                            } else {
                                nameBuilder.append(MimeTypeMap.getFileExtensionFromUrl(this.url));
                            }
                        } else {
                            nameBuilder.append(MimeTypeMap.getFileExtensionFromUrl(this.url));
                        }
                    }

                    fileName = nameBuilder.toString();
                }

                // saveDir is joined without adding a separator, so it must end with one.
                targetFile = new File(saveDir + fileName);
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                    if (!targetFile.getParentFile().exists()) {
                        owner.notifyFailed(key, "mkdir fail:" + targetFile.getParentFile().getAbsolutePath(), listener);
                        return;
                    }
                }

                // A target already on disk is reported as done without reading the body, even if
                // another URL wrote it under the same given name.
                if (targetFile.exists()) {
                    owner.notifyCompleted(key, targetFile, listener);
                    return;
                }

                tempFile = new File(targetFile.getPath() + DOWNLOAD_TEMP_SUFFIX);
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                tempFile.createNewFile();

                // getInputStream throws for HTTP statuses of 400 and above, so those responses go
                // to the catch block and fail the task.
                inputStream = con.getInputStream();
                outputStream = new FileOutputStream(tempFile);

                int count;
                byte data[] = new byte[1024];
                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }

                outputStream.flush();
                // If another task with a different key produced the same target while this one was
                // copying, that file is reported and the rename is skipped.
                if (targetFile.exists()) {
                    owner.notifyCompleted(key, targetFile, listener);
                    return;
                }

                // Writing under a temp name and renaming means the target name appears only for a
                // complete body, which the exists checks and findCachedFile rely on.
                if (tempFile.renameTo(targetFile)) {
                    owner.notifyCompleted(key, targetFile, listener);
                } else {
                    owner.notifyFailed(key, "rename fail:" + targetFile.getAbsolutePath(), listener);
                }
            } catch (Throwable e) {
                // Any error, including one thrown while choosing the name, deletes the partial
                // temp file so it is never renamed or reused.
                if (tempFile != null) {
                    tempFile.delete();
                }
                owner.notifyFailed(key, "exception:" + Log.getStackTraceString(e), listener);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * This removes the task only if it is still queued, and frees its key for a later download; a
     * running download is not stopped and frees its key when it ends.
     */
    public final void cancel(String key) {
        // Locks the same monitor as download, so a cancel cannot fall between download's duplicate
        // check and the queueing of its task. A cancelled queued task never runs, so its listener
        // is never called.
        synchronized (this) {
            DownloadTask task = tasks.get(key);
            if (task != null && executor.remove(task)) {
                tasks.remove(key);
            }
        }
    }

    public final void download(String url, String saveDir, String fileName, String key, DownloadListener listener) {
        synchronized (this) {
            if (TextUtils.isEmpty(key)) {
                // The default key is the URL followed by saveDir, so the same URL saved into two
                // directories gives two separate downloads.
                key = url + saveDir;
            }
            // A key already in tasks is silently dropped, so only the first caller's listener
            // hears the result.
            if (!URLUtil.isNetworkUrl(url)) {
                notifyFailed(key, "url invalid", listener);
            } else if (tasks.containsKey(key)) {
                // do nothing
            } else {
                LoadResult<File> loadResult = findCachedFile(saveDir, url);
                // The scan matches the URL's MD5, not fileName, so a file saved under a caller
                // name without that hash is not found here; the task's own exists check still
                // catches it.
                if (loadResult.status == LoadResult.LoadStatus.FOUND) {
                    notifyCompleted(key, loadResult.file, listener);
                } else {
                    DownloadTask downloadTask = new DownloadTask(url, key, saveDir, fileName, listener);
                    // The key is stored before execute, so a second call made before the task
                    // starts is already treated as a duplicate.
                    tasks.put(key, downloadTask);
                    executor.execute(downloadTask);
                }
            }
        }
    }
}
