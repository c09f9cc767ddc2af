/*
 * Content provider for the host app that forwards every query, insert, update, delete, type and
 * file request to a LocalFileProvider. The delegate is not built in onCreate. ensureDelegate
 * builds a fresh one and runs its onCreate before each request. When no delegate exists, each
 * request returns 0 or null instead of failing.
 */
package com.ak.torch.shell.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ak.torch.base.provider.LocalFileProvider;

import java.io.FileNotFoundException;

/**
 * The provider for host App.
 *
 */
public class TorchProvider extends ContentProvider {

    private ContentProvider delegate;

    @Override
    public boolean onCreate() {
        // Returns true at once so the provider registers even if the delegate cannot be built yet.
        return true;
    }

    /**
     * Replaces the delegate with a new instance on each call and swallows any Throwable. If the
     * constructor throws, the previous delegate, or null on first use, stays in place.
     */
    private void ensureDelegate() {
        try {
            delegate = new LocalFileProvider();
            delegate.onCreate();
        } catch (Throwable e) {
            // Ignore
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ensureDelegate();
        // With no delegate, 0 rows are reported.
        return delegate != null ? delegate.delete(uri, selection, selectionArgs) : 0;
    }

    @Override
    public String getType(Uri uri) {
        ensureDelegate();
        return delegate != null ? delegate.getType(uri) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ensureDelegate();
        return delegate != null ? delegate.insert(uri, values) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ensureDelegate();
        // With no delegate, a null descriptor is returned rather than throwing
        // FileNotFoundException.
        return delegate != null ? delegate.openFile(uri, mode) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        ensureDelegate();
        return delegate != null ? delegate.query(uri, projection, selection, selectionArgs, sortOrder) : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ensureDelegate();
        return delegate != null ? delegate.update(uri, values, selection, selectionArgs) : 0;
    }

}
