/*
 * Runs downloads on a shared thread pool and keeps each task's record and status in
 * DownloadTaskDao. Status changes are reported to observers as DownloadMessage events tagged with
 * the task's tag. addTask derives a key, reuses a running task or a stored record, and queues a
 * DownloadTask. The task sends a Range request when a partial temp file exists, appends the body
 * to that temp file, and moves it onto the target file when the stream ends. taskMap holds only
 * the tasks that are still running: each one is added in addTask and removed by its cancel,
 * success, error or delete event.
 */
package com.ak.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ak.download.db.DownloadTaskDao;
import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.cache.FileUtils;
import com.ak.base.cache.StreamUtils;
import com.ak.base.http.DownloadListener;
import com.ak.base.http.HttpRequest;
import com.ak.base.http.HttpTask;
import com.ak.base.log.AkLog;
import com.ak.base.utils.ApkInstaller;
import com.ak.download.model.DownloadTaskInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * Manages download tasks: queuing, execution, lifecycle callbacks and persistence.
 */
public final class DownloadManager extends Observable {

    /**
     * Monitor used only while the singleton is first created; instance methods lock on the manager
     * itself.
     */
    private static final Object LOCK = new Object();
    private static DownloadManager instance;

    private ThreadPoolExecutor executor;
    /**
     * Running tasks by key. A key is present from addTask until its cancel, success, error or
     * delete event; isRunning and the duplicate check rely on this.
     */
    private ConcurrentHashMap<String, DownloadTask> taskMap;
    private DownloadTaskDao dao;

    private DownloadManager() {
        // Fixed pool of DownloadActions.maxTasks threads; with core timeout allowed, idle
        // workers exit after 10 seconds, so an idle manager holds no threads.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DownloadActions.maxTasks);
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        taskMap = new ConcurrentHashMap<>();
        dao = new DownloadTaskDao();
    }

    /**
     * Records the new status before notifying, so an observer that queries the dao during the
     * event sees the updated record.
     */
    private void dispatchState(int what, DownloadTaskInfo info) {
        synchronized (this) {
            updateStatus(what, info);

            setChanged();
            DownloadMessage msg = new DownloadMessage(what, info);
            dispatchNotification(new EventData(msg, info.getTag()), true);
        }
    }

    /**
     * The error message is the URL, the caller's message and the throwable's text joined by "__".
     * An empty msg from the caller gives "url__" or "url____ExceptionText".
     */
    private void dispatchError(int errorType, String msg, Throwable throwable, @NonNull DownloadTaskInfo info) {
        synchronized (this) {
            updateStatus(7, info);

            DownloadMessage message = new DownloadMessage(7, info);
            message.errorCode = errorType;
            String errStr = info.getUrl() + "__" + msg;
            if (throwable != null) {
                message.throwable = throwable;
                errStr += "__" + throwable.toString();
            }
            message.errorMessage = errStr;

            setChanged();
            dispatchNotification(new EventData(message, info.getTag()), true);
        }
    }

    private void dispatchProgress(int percent, DownloadTaskInfo info) {
        synchronized (this) {
            DownloadMessage message = new DownloadMessage(5, info);
            message.progress = percent;

            setChanged();
            dispatchNotification(new EventData(message, info.getTag()), true);
        }
    }

    /**
     * Maps event codes to stored statuses: 2 or 4 becomes 1, 3 becomes 2, 6 becomes 3, 7 becomes 4
     * and 8 becomes 5. Codes 3, 6, 7 and 8 end the task, so they also drop it from taskMap. Codes
     * 0, 1 and 5 change nothing here.
     */
    private void updateStatus(int what, DownloadTaskInfo info) {
        if (info == null) {
            return;
        }
        switch (what) {
            // start / resume
            case 2:
            case 4:
                info.setStatus(1);
                dao.updateTask(info);
                break;

            // cancel
            case 3:
                taskMap.remove(info.getKey());
                info.setStatus(2);
                dao.updateTask(info);
                break;

            // success
            case 6:
                taskMap.remove(info.getKey());
                info.setStatus(3);
                dao.updateTask(info);
                break;

            // error
            case 7:
                taskMap.remove(info.getKey());
                info.setStatus(4);
                dao.updateTask(info);
                break;

            // delete record and temp file
            case 8:
                // A delete removes the stored record and the partial temp file, but not a finished
                // target file.
                taskMap.remove(info.getKey());
                info.setStatus(5);
                dao.deleteByKey(info.getKey());
                File deleteFile = new File(info.getFilePath() + info.getFileName() + DownloadActions.TEMP_SUFFIX);
                deleteFile.delete();
                break;

            default:
                break;
        }
    }

    /**
     * Lazily creates the single manager, checking once without the lock and once with it.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    @Nullable
    public final DownloadTaskInfo findByTaskId(int taskId) {
        synchronized (this) {
            DownloadTaskInfo info = dao.queryTask("task_id=? ",
                    new String[]{String.valueOf(taskId)});
            return info;
        }
    }

    /**
     * Every branch returns a non-null info, and the outcome arrives as events: 13060008 for a
     * non-network URL, 1 for a key already running, 6 for a finished file that is still valid, or
     * 0 followed by execution.
     */
    public final DownloadTaskInfo addTask(String url, String markId, String filePath, String fileName, String packageName,
                                          String state, String tag, String key, String appMd5, String extra2) {
        synchronized (this) {
            DownloadTaskInfo info;
            if (TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(appMd5)) {
                    key = url + filePath;
                } else {
                    key = appMd5 + filePath;
                }
            }
            // 检查URL
            if (!URLUtil.isNetworkUrl(url)) {
                info = new DownloadTaskInfo()
                        .setUrl(url)
                        .setMarkId(markId)
                        .setFilePath(filePath)
                        .setFileName(fileName)
                        .setPackageName(packageName)
                        .setExtra(state)
                        .setExtra2(TextUtils.isEmpty(extra2) ? "" : extra2)
                        .setTag(tag)
                        .setKey(key)
                        .setAppMd5(appMd5);
                dispatchError(13060008, "", null, info);
                return info;
            }
            // 检查是否重复提交
            if (taskMap.containsKey(key)) {
                info = taskMap.get(key).info;
                dispatchState(1, info);
                return info;
            }
            // 下载记录
            info = findByKey(key);
            if (info == null) {
                info = new DownloadTaskInfo()
                        .setUrl(url)
                        .setMarkId(markId)
                        .setFilePath(filePath)
                        .setFileName(fileName)
                        .setPackageName(packageName)
                        .setExtra(state)
                        .setExtra2(TextUtils.isEmpty(extra2) ? "" : extra2)
                        .setTag(tag)
                        .setKey(key)
                        .setAppMd5(appMd5);
                // The record is read back after insertion, so the task runs with the stored copy,
                // including any fields the dao fills in.
                if (!dao.insertIfAbsent(info)) {
                    dispatchError(13060002, "", null, info);
                    return info;
                } else {
                    DownloadTaskInfo saved = findByKey(key);
                    if (saved == null) {
                        //记录插入异常
                        dispatchError(13060011, "", null, info);
                        return info;
                    }
                    info = saved;
                }
            } else if (info.getStatus() == 3) {
                File f = new File(info.getFilePath() + info.getFileName());
                if (f.exists()) {
                    if (f.length() == info.getFileSize()) {
                        dispatchState(6, info);
                        return info;
                    } else {
                        f.delete();
                    }
                }
                info.setStatus(0);
            }
            DownloadTask task = new DownloadTask(info);
            taskMap.put(key, task);
            // start task
            dispatchState(0, info);
            // The task is added to taskMap before it is queued, so a cancel or remove that comes
            // before it starts can still find it.
            executor.execute(task);
            return info;
        }
    }

    /**
     * Runs without the manager lock. A task that has already left taskMap returns false.
     */
    public final boolean cancel(DownloadTaskInfo info) {
        if (info == null || !taskMap.containsKey(info.getKey())) {
            return false;
        }
        taskMap.get(info.getKey()).cancel();
        return true;
    }

    public final boolean isRunning(String key) {
        synchronized (this) {
            return taskMap.containsKey(key);
        }
    }

    @Nullable
    public final DownloadTaskInfo findByKey(String key) {
        synchronized (this) {
            DownloadTaskInfo info = dao.queryTask("key=? ",
                    new String[]{key});
            return info;
        }
    }

    /**
     * addTask returns a non-null info on every path, so any non-null info gives true, even when
     * the retry itself ends in an error event.
     */
    public final boolean retry(DownloadTaskInfo info) {
        if (info == null) {
            return false;
        }
        return addTask(info.getUrl(), info.getMarkId(), info.getFilePath(), info.getFileName(),
                info.getPackageName(), info.getExtra(), info.getTag(), info.getKey(), info.getAppMd5(),
                info.getExtra2()) != null;
    }

    public final boolean updateInfo(DownloadTaskInfo info) {
        synchronized (this) {
            return info != null && dao.updateTask(info);
        }
    }

    // remove task and file
    public final void remove(DownloadTaskInfo info) {
        if (info != null) {
            if (taskMap.containsKey(info.getKey())) {
                taskMap.get(info.getKey()).pause();
            }
            dispatchState(8, info);
        }
    }

    private final class DownloadTask extends HttpTask implements DownloadListener {

        private DownloadTaskInfo info;
        /**
         * Explicit reference to the outer manager, used for dispatching and for access to its dao.
         */
        private DownloadManager manager = DownloadManager.this;

        private File targetFile = null;
        private File tempFile = null;
        /**
         * Set on each request by applyRequestOptions. It tells prepareFile whether the existing
         * temp bytes should be kept.
         */
        private boolean isRangeRequest = false;

        private boolean isCancelled = false;
        private boolean isPaused = false;

        /**
         * At most two automatic reruns after HTTP 416.
         */
        private int maxRetry = 2;
        private int retryCount = 0;

        /**
         * Only a resumed record (status not 0) with a known file name gets its files here, so that
         * its first request can ask for a range. New tasks get their files in readResponse, after
         * a unique name has been chosen.
         */
        public DownloadTask(DownloadTaskInfo info) {
            super(new HttpRequest(info.getUrl(), "").setThreadName("AkDownload"));
            AkLog.devDebug(info.toString());
            this.info = info;
            setListener(this);
            // 需要更新的任务，重新初始化目标文件和临时文件
            if (!TextUtils.isEmpty(this.info.getFileName()) &&
                    this.info.getStatus() != 0) {
                targetFile = new File(this.info.getFilePath() + this.info.getFileName());
                tempFile = new File(targetFile.getAbsolutePath() + DownloadActions.TEMP_SUFFIX);
            }
        }

        // ---------- File helpers ----------

        /**
         * 确保文件名唯一：如果目标文件或临时文件已存在，添加数字前缀。
         */
        private static String resolveFileName(String dir, String name) {
            // The name is kept only when neither the target file nor its temp file exists.
            // Otherwise numbered prefixes are tried, such as "1_a.apk" and then "2_a.apk".
            if (!new File(dir + name).exists() && !new File(dir + name + DownloadActions.TEMP_SUFFIX).exists()) {
                return name;
            }
            return uniqueFileName(dir, name, 1);
        }

        private static String uniqueFileName(String dir, String name, int prefix) {
            while (true) {
                String newName = prefix + "_" + name;
                if (!new File(dir + newName).exists() && !new File(dir + newName + DownloadActions.TEMP_SUFFIX).exists()) {
                    return newName;
                }
                prefix++;
            }
        }

        /**
         * Partial bytes are kept only when a range was requested and the server answered 206. A
         * 200 response to a range request carries the whole file, so appending it would corrupt
         * the temp file.
         */
        private boolean prepareFile(int statusCode) {
            if (!FileUtils.ensureDirectory(tempFile.getParentFile())) {
                manager.dispatchError(13060006, tempFile.getAbsolutePath(), null, info);
                return false;
            }
            if (!isRangeRequest && tempFile.exists()) {
                tempFile.delete();
            }
            if (isRangeRequest && statusCode != HttpURLConnection.HTTP_PARTIAL) {
                tempFile.delete();
            }
            try {
                FileUtils.createFile(tempFile);
                return true;
            } catch (IOException e) {
                manager.dispatchError(13060006, tempFile.getAbsolutePath(), e, info);
                return false;
            }
        }

        // ---------- HttpTask override ----------

        @Override
        protected final HttpURLConnection openConnection() throws IOException {
            URL url = new URL(request.getUrl());
            return url.getProtocol().equalsIgnoreCase("HTTPS")
                    ? (HttpsURLConnection) url.openConnection()
                    : (HttpURLConnection) url.openConnection();
        }

        @Override
        protected final HttpURLConnection applyRequestOptions(HttpURLConnection connection) throws IOException {
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);

            isRangeRequest = false;
            if (tempFile != null && tempFile.exists() && info.getFileSize() > 0) {
                if (tempFile.length() <= info.getFileSize()) {
                    isRangeRequest = true;
                    connection.setRequestProperty("Range", String.format(Locale.ENGLISH, "bytes=%d-", tempFile.length()));
                } else {
                    tempFile.delete();
                }
            }
            return super.applyRequestOptions(connection);
        }

        // ---------- DownloadListener ----------

        @Override
        public final void onStart(HttpTask task) {
            // no-op
        }

        @Override
        public final void onSuccess(int statusCode, byte[] bytes) {
            info.setFinishTime(System.currentTimeMillis());
            info.setFileSize(targetFile.length());
            if (targetFile.getName().endsWith(".apk")) {
                String pkgName = ApkInstaller.getArchivePackageName(targetFile.getAbsolutePath());
                if (!TextUtils.isEmpty(pkgName)) {
                    info.setPackageName(pkgName);
                }
            }
            manager.dispatchState(6, info);
        }

        @Override
        public final void onFailure(HttpTask task, int statusCode) {
            // 416: range not satisfiable, drop the temp file and retry; past the retries it is an error
            if (statusCode == 416 && tempFile.delete() && retryCount < maxRetry) {
                retryCount++;
                run();
            } else {
                // The HTTP status is reported as an offset from ErrorCode.HTTP_BASE.
                manager.dispatchError(ErrorCode.HTTP_BASE + statusCode, "", null, info);
            }
        }

        @Override
        public final void onException(HttpTask task, Throwable throwable, String msg) {
            manager.dispatchError(13060004, msg, throwable, info);
        }

        // ---------- readResponse: 准备文件 + 读取数据 ----------

        @Override
        protected final byte[] readResponse(HttpURLConnection connection, int statusCode) {
            // Always returns null: the body goes into the temp file, and success or failure is
            // reported through events.
            if (!isActive() || connection == null) {
                return null;
            }

            // 从响应头或 URL 解析文件名
            if (TextUtils.isEmpty(info.getFileName())) {
                String parsed = parseFileName(connection);
                info.setFileName(resolveFileName(info.getFilePath(), parsed));
            } else if (info.getStatus() == 0) {
                info.setFileName(resolveFileName(info.getFilePath(), info.getFileName()));
            }

            if (info.getFileSize() == 0) {
                // getContentLength returns -1 when the length is unknown. The size then stays 0,
                // which transferData treats as unknown and reports as indeterminate progress.
                long length = connection.getContentLength();
                if (length != -1) {
                    info.setFileSize(length);
                }
            }
            if (info.getStartTime() == 0) {
                info.setStartTime(System.currentTimeMillis());
            }
            // Name, size and start time are saved before any bytes are written, so an interrupted
            // download can be resumed with the same file.
            manager.dao.updateTask(info);

            // 文件路径兜底
            if (tempFile == null || targetFile == null) {
                targetFile = new File(info.getFilePath() + info.getFileName());
                tempFile = new File(targetFile.getAbsolutePath() + DownloadActions.TEMP_SUFFIX);
            }

            // Event 2 (start) is sent for new tasks and for errored tasks with no saved bytes.
            // Other tasks send event 4 (resume). Both set the stored status to 1.
            if (info.getStatus() == 0
                    || (info.getStatus() == 4 && tempFile.length() == 0)) {
                manager.dispatchState(2, info);
            } else {
                manager.dispatchState(4, info);
            }

            if (prepareFile(statusCode)) {
                transferData(connection);
            }
            return null;
        }

        private static String parseFileName(HttpURLConnection connection) {
            String contentDisp = connection.getHeaderField("Content-Disposition");
            // For example, `attachment; filename="x/app.apk"` becomes `attachment;
            // filename=x/app.apk` once the quotes are removed. The 9 characters of "filename=" are
            // skipped, the value runs to the next ';' or the end, and the last path segment
            // "app.apk" is kept.
            if (!TextUtils.isEmpty(contentDisp) && contentDisp.contains("filename=")) {
                contentDisp = contentDisp.replace("\"", "");
                int start = contentDisp.indexOf("filename=");
                int end = contentDisp.indexOf(';', start);
                final int idxFileName = end > 0 ? end : contentDisp.length();
                final int idxEqual = start + 9;
                try {
                    String name = lastPathSegment(contentDisp.substring(idxEqual, idxFileName));
                    if (!".".equals(name.trim()) && !"..".equals(name.trim())) {
                        return name;
                    }
                } catch (Exception e) {
                    // fall through
                }
            }
            // The fallback is the last segment of the connection URL's path, which is empty when
            // the path ends with "/".
            String path = connection.getURL().getPath();
            return path.substring(path.lastIndexOf("/") + 1, path.length());
        }

        private static String lastPathSegment(String name) {
            int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            return name.substring(idx + 1);
        }

        // ---------- 数据传输 ----------

        private void transferData(HttpURLConnection connection) {
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                inputStream = getResponseStream(connection);
                randomAccessFile = new RandomAccessFile(tempFile, "rw");
                // Writing starts at the end of the temp file, so a range response is appended
                // after the saved bytes. currentSize also starts there, so the percentage covers
                // the whole file.
                randomAccessFile.seek(tempFile.length());

                byte[] buffer = new byte[4096];
                long totalSize = info.getFileSize();
                long currentSize = tempFile.length();
                int perc = 0;
                int tempPrec = -1;

                // When the size is unknown, a single progress event of -1 is sent and no more
                // progress events follow.
                if (totalSize == 0) {
                    if (!isActive()) {
                        return;
                    }
                    manager.dispatchProgress(-1, info);
                }
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // A cancelled or paused task returns here, leaving the temp file in place for
                    // a later resume.
                    if (!isActive()) {
                        return;
                    }
                    randomAccessFile.write(buffer, 0, read);
                    // 计算进度
                    if (totalSize > 0) {
                        currentSize += read;
                        // For example, totalSize 200 and currentSize 100 give 50. An event is sent
                        // only when the percentage has risen by at least PROGRESS_STEP since the
                        // last one, or has reached 100.
                        perc = (int) (100 * currentSize / totalSize);
                        if (perc - tempPrec < DownloadActions.PROGRESS_STEP && perc != 100) {
                            continue;
                        }
                        if (!isActive()) {
                            return;
                        }
                        manager.dispatchProgress(perc, info);
                        tempPrec = perc;
                    }
                }
                // The streams are closed before the move so that the temp file is fully written
                // and released. The finally block then closes them a second time.
                StreamUtils.closeAll(inputStream, randomAccessFile);
                if (FileUtils.moveFile(tempFile, targetFile)) {
                    listener.onSuccess(HttpURLConnection.HTTP_OK, null);
                } else {
                    manager.dispatchError(13060001, tempFile.getAbsolutePath(), null, info);
                }
            } catch (FileNotFoundException e) {
                // Each exception type has its own error code; FileNotFoundException has to be
                // caught before IOException.
                manager.dispatchError(13060009, tempFile.getAbsolutePath(), e, info);
            } catch (IOException e) {
                manager.dispatchError(13060007, tempFile.getAbsolutePath(), e, info);
            } catch (Exception e) {
                manager.dispatchError(13060010, tempFile.getAbsolutePath(), e, info);
            } finally {
                StreamUtils.closeAll(inputStream, randomAccessFile);
            }
        }

        // ---------- 状态控制 ----------

        private boolean isActive() {
            return !isCancelled && !isPaused;
        }

        /**
         * Cancelling a task that is already paused sends no cancel event, because remove has
         * already reported the deletion.
         */
        public final void cancel() {
            this.isCancelled = true;
            if (!isPaused) {
                manager.dispatchState(3, info);
            }
        }

        /**
         * Pausing sends no event and only makes the transfer stop at its next isActive check.
         */
        public final void pause() {
            this.isPaused = true;
        }
    }

}
