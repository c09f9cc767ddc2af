/*
 * Reads and writes rows of the downloadTask table, mapping each row to and from a
 * DownloadTaskInfo. Each DAO takes the writable database from the shared helper and holds an extra
 * reference on it, which finalize gives back. Rows are addressed by the key column: insertIfAbsent
 * and updateTask first call existsByKey, then write through toContentValues. Each method locks the
 * DAO instance, so the check and the write run as one step for callers sharing that object.
 * Failures are logged and reported as false or null rather than thrown.
 */
package com.ak.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.ak.base.cache.StreamUtils;
import com.ak.base.log.AkLog;
import com.ak.download.model.DownloadTaskInfo;

public final class DownloadTaskDao {

    private final SQLiteDatabase database;

    public DownloadTaskDao() {
        // Can be null when the helper fails to open the file. Each DAO holds its own reference
        // on the shared database, which finalize releases.
        database = DownloadDbHelper.getInstance().getWritableDatabase();
        if (database != null) {
            database.acquireReference();
        }
    }

    /**
     * task_id is never put, so on insert SQLite assigns it as the INTEGER PRIMARY KEY row id; with
     * isUpdate true, url is left out, so an update never changes a row's url.
     */
    private static ContentValues toContentValues(DownloadTaskInfo task, boolean isUpdate) {

        ContentValues values = new ContentValues();
        if (!isUpdate) {
            values.put("url", task.getUrl());
        }
        values.put("mark_id", task.getMarkId());
        values.put("mime_type", task.getMimeType());
        values.put("file_name", task.getFileName());
        values.put("file_path", task.getFilePath());
        values.put("file_size", task.getFileSize());
        values.put("start_time", task.getStartTime());
        values.put("finish_time", task.getFinishTime());
        values.put("status", task.getStatus());
        // The boolean is stored by SQLite as 1 or 0.
        values.put("need_restart", task.isNeedRestart());
        values.put("package_name", task.getPackageName());
        values.put("tag", task.getTag());
        values.put("extra", task.getExtra());
        values.put("extra_2", task.getExtra2());
        values.put("extra_3", task.getExtra3());
        values.put("extra_4", task.getExtra4());
        values.put("extra_5", task.getExtra5());
        values.put("app_md5", task.getAppMd5());
        values.put("key", task.getKey());

        return values;
    }

    private boolean existsByKey(String key) {
        synchronized (this) {
            Cursor cursor = null;
            try {
                AkLog.debug("checkTask key： " + key);
                // Any failure here, including the query throwing, is logged and treated as not
                // found.
                cursor = database.query("downloadTask", null, "key=?", new String[]{key}, null, null, null);

                // Only whether at least one row carries the key matters; the cursor is closed in
                // finally either way.
                return cursor.moveToNext();
            } catch (Exception e) {
                AkLog.devThrowable(e);
            } finally {
                StreamUtils.closeCursor(cursor);
            }
            return false;
        }
    }

    private boolean insertTask(@NonNull DownloadTaskInfo downloadTask) {
        synchronized (this) {
            ContentValues contentValues = toContentValues(downloadTask, false);

            // "url" is the null-column hack that lets an otherwise empty row be inserted; insert
            // returns -1 on error, so true means a row id was assigned.
            return database != null && database.insert("downloadTask", "url", contentValues) != -1;
        }
    }

    /**
     * Builds an object from the first matching row only, returning from inside the loop; no match
     * or any exception gives null. need_restart is not read, so the result keeps the constructor
     * default for that field.
     */
    public DownloadTaskInfo queryTask(String selection, String[] selectionArgs) {
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = database.query("downloadTask", null, selection, selectionArgs, null, null, null);

                while (cursor.moveToNext()) {
                    DownloadTaskInfo downloadTask = new DownloadTaskInfo();

                    downloadTask.setTaskId(cursor.getInt(cursor.getColumnIndex("task_id")));
                    downloadTask.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    downloadTask.setMarkId(cursor.getString(cursor.getColumnIndex("mark_id")));
                    downloadTask.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")));
                    // Going through setFileName means the stored name is filtered again on load.
                    downloadTask.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    downloadTask.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                    downloadTask.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
                    downloadTask.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    downloadTask.setFinishTime(cursor.getLong(cursor.getColumnIndex("finish_time")));
                    downloadTask.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    downloadTask.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));

                    downloadTask.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                    downloadTask.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
                    downloadTask.setExtra2(cursor.getString(cursor.getColumnIndex("extra_2")));
                    downloadTask.setExtra3(cursor.getString(cursor.getColumnIndex("extra_3")));
                    downloadTask.setExtra4(cursor.getString(cursor.getColumnIndex("extra_4")));
                    downloadTask.setExtra5(cursor.getString(cursor.getColumnIndex("extra_5")));
                    downloadTask.setAppMd5(cursor.getString(cursor.getColumnIndex("app_md5")));
                    downloadTask.setKey(cursor.getString(cursor.getColumnIndex("key")));

                    return downloadTask;
                }
            } catch (Exception e) {
                AkLog.devThrowable(e);
            } finally {
                StreamUtils.closeCursor(cursor);
            }

            return null;
        }
    }

    /**
     * A duplicate key gives false without writing; synchronized is re-entrant, so the nested locks
     * in existsByKey and insertTask do not block this thread.
     */
    public boolean insertIfAbsent(@NonNull DownloadTaskInfo downloadTask) {
        synchronized (this) {
            boolean exist = existsByKey(downloadTask.getKey());
            if (!exist) {
                return insertTask(downloadTask);
            } else {
                return false;
            }
        }
    }

    public boolean deleteByKey(String key) {
        synchronized (this) {
            // key is not unique in the schema, so every row with this key is removed; true means
            // at least one was.
            return database != null && database.delete("downloadTask", "key=?", new String[]{key}) != 0;
        }
    }

    public boolean updateTask(@NonNull DownloadTaskInfo downloadTask) {
        synchronized (this) {
            boolean exist = existsByKey(downloadTask.getKey());

            // An update is tried only when a row with the key already exists, so a missing task
            // yields false rather than being created.
            if (exist) {
                int rowsAffected;
                try {
                    ContentValues contentValues = toContentValues(downloadTask, true);
                    // Every row sharing the key receives the same values, and their key stays the
                    // same because it is both the new value and the match.
                    rowsAffected = database.update("downloadTask", contentValues, "key=?", new String[]{downloadTask.getKey()});
                } catch (Throwable throwable) {
                    AkLog.devThrowable(throwable);
                    rowsAffected = 0;
                }
                return rowsAffected > 0;
            }

            return false;
        }
    }

    /**
     * Releases this DAO's reference when it is collected; the shared helper's database stays open
     * for the other DAOs.
     */
    @Override
    protected void finalize() throws Throwable {
        // close drops the reference taken in the constructor; the isOpen check skips it once the
        // database is already closed.
        if (database != null && database.isOpen()) {
            database.close();
        }
        super.finalize();
    }
}
