/*
 * Wraps an exclusive lock on a file so work can be serialised across processes. The constructor
 * opens the file for writing, tryLock waits until FileChannel grants the lock, and release frees
 * the lock and closes the channel and stream. Each instance is single-use, since release closes
 * the channel.
 */
package com.ak.base.schedule;

import com.ak.base.log.AkLog;

import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 文件锁
 */

public final class FileLocker {

    private FileChannel mChannel;
    private FileLock mLock;
    private FileOutputStream os;

    public FileLocker(final String lockFilePath) {
        try {
            // FileOutputStream creates the file or truncates it; only the lock matters, not the
            // content. If this fails, the channel stays null and tryLock returns false.
            os = new FileOutputStream(lockFilePath);
            mChannel = os.getChannel();
        } catch (Throwable e) {
            AkLog.logThrowable(e);
        }
    }

    /**
     * 锁定文件（阻塞直到获得锁）
     */
    public final boolean tryLock() {
        boolean isLock = false;
        synchronized (this) {
            if (mChannel != null) {
                try {
                    // Within one JVM, a second overlapping lock on the same file throws
                    // OverlappingFileLockException instead of waiting. The exception is caught and
                    // reported as false.
                    mLock = mChannel.lock();
                    if (mLock != null) {
                        isLock = true;
                    }
                } catch (Throwable e) {
                    AkLog.logThrowable(e);
                }
            }
        }
        return isLock;
    }

    /**
     * 释放锁资源
     */
    public final void release() {
        synchronized (this) {
            if (mLock != null) {
                try {
                    mLock.release();
                } catch (Throwable e) {
                    AkLog.logThrowable(e);
                }
            }
            if (mChannel != null) {
                try {
                    mChannel.close();
                } catch (Throwable e) {
                    AkLog.logThrowable(e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable e) {
                    AkLog.logThrowable(e);
                }
            }
        }
    }

}
