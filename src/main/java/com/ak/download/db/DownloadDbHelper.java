/*
 * Opens the download-task SQLite database at a fixed path under the app's files directory through
 * one lazily created, process-wide helper. getInstance builds that path and creates its directory
 * before constructing the helper. The overridden getters turn any open failure into a null result
 * that callers must check. The schema is the single downloadTask table at version 3: onUpgrade
 * walks older files forward, onDowngrade discards everything, and onOpen turns on write-ahead
 * logging.
 */
package com.ak.download.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.Nullable;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.utils.StoragePaths;
import com.ak.download.DownloadActions;

import java.io.File;

/**
 * 下载任务数据库帮助类
 */
public final class DownloadDbHelper extends SQLiteOpenHelper {

    private DownloadDbHelper(@Nullable String dbPath) {
        // Version 3 drives the callbacks: a file stored at 1 or 2 is upgraded, and one stored
        // above 3 is rebuilt empty.
        super(AppContext.getContext(), dbPath, null, 3);
    }

    private static DownloadDbHelper instance;

    public static DownloadDbHelper getInstance() {
        // Locking on the class stops two threads from both seeing null and each opening a separate
        // helper on the same file.
        synchronized (DownloadDbHelper.class) {
            if (instance == null) {
                File dbFile = new File(StoragePaths.getFilesDirPath() + "torch/db/" + DownloadActions.dbFileName);
                File parentFile = dbFile.getParentFile();
                if (parentFile == null) {
                    AkLog.debug("AKDownloadDBHelper parentFile is null");
                    parentFile = new File(StoragePaths.getFilesDirPath() + "torch/db/");
                }
                // The directory is made before the helper exists so the later open has somewhere
                // to create the file; the mkdirs result is only logged, so a failure surfaces
                // later as a null database from the getters.
                if (!parentFile.exists()) {
                    boolean mkdirs = parentFile.mkdirs();
                    AkLog.debug("AKDownloadDBHelper parentFile not exists:" + parentFile.getAbsolutePath() + " ,mk:" + mkdirs);
                }
                String dbPath = dbFile.getAbsolutePath();
                AkLog.debug("AKDownloadDBHelper dbPath:" + dbPath);
                instance = new DownloadDbHelper(dbPath);
            }
            return instance;
        }
    }

    @Override
    @Nullable
    public SQLiteDatabase getReadableDatabase() {
        // Any Throwable from opening is logged and turned into null instead of propagating.
        SQLiteDatabase db = null;
        try {
            db = super.getReadableDatabase();
        } catch (Throwable throwable) {
            AkLog.devThrowable(throwable);
        }
        return db;
    }

    @Override
    @Nullable
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
        } catch (Throwable throwable) {
            AkLog.devThrowable(throwable);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadTask(" +
                "task_id integer PRIMARY KEY," +
                "mark_id text," +
                "url text," +
                "mime_type text," +
                "file_name text," +
                "file_path text," +
                "file_size integer," +
                "start_time integer," +
                "finish_time integer," +
                "status integer," +
                "need_restart integer," +
                "package_name text," +
                "extra text," +
                "extra_2 text," +
                "extra_3 text," +
                "extra_4 text," +
                "extra_5 text," +
                "app_md5 text," +
                "key text," +
                "tag text)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored task is lost on a downgrade, since the table is recreated empty at the
        // current layout.
        db.execSQL("DROP TABLE IF EXISTS downloadTask;");
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // API 16 and later use the helper setting; API 11 to 15 enable it on the open database;
        // older versions keep the default journal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases fall through: a version 1 file runs the case 1 statements and then the case 2
        // one, while a version 2 file only gains app_md5.
        switch (oldVersion) {
            case 1:
                // 版本1升级：增加以下字段，并继续执行版本2的升级
                db.execSQL("ALTER TABLE downloadTask ADD extra_2 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_3 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_4 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_5 text;");
                db.execSQL("ALTER TABLE downloadTask ADD key text;");
                // SQLite || concatenates, so a row with url "u" and file_path "p" gets key "up";
                // if either column is NULL the key is NULL and key=? lookups never match that row.
                db.execSQL("UPDATE downloadTask SET key=url||file_path;");
            case 2:
                // 版本2升级：增加以下字段
                db.execSQL("ALTER TABLE downloadTask ADD app_md5 text;");
            default:
                break;
        }
    }
}
