/*
 * Null-tolerant closing helpers for database cursors and streams.
 */
package com.ak.base.cache;

import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void closeAll(Closeable... closeables) {
        // The try surrounds the whole loop, so the first IOException is printed and stops it,
        // leaving later closeables open.
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

    }
}
