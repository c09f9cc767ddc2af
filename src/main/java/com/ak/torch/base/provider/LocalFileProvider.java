/*
 * Content provider whose only working operation is serving files. openFile hands out read-only
 * descriptors for existing files whose real path lies inside the APK, external APK or precache
 * directory from PathManager. query, insert, update, delete and getType return null or 0.
 */
package com.ak.torch.base.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.base.log.AkLog;
import com.ak.torch.base.config.PathManager;

import java.io.File;

public final class LocalFileProvider extends ContentProvider {

	@Override
	public final boolean onCreate() {
		return true;
	}

	@Nullable
	@Override
	public final String getType(@NonNull Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public final Cursor query(@NonNull Uri uri, @Nullable String[] projection,
	                          @Nullable String selection, @Nullable String[] selectionArgs,
	                          @Nullable String sortOrder) {
		return null;
	}

	@Nullable
	@Override
	public final Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
		return null;
	}

	@Override
	public final int delete(@NonNull Uri uri, @Nullable String selection,
	                        @Nullable String[] selectionArgs) {
		return 0;
	}

	@Override
	public final int update(@NonNull Uri uri, @Nullable ContentValues values,
	                        @Nullable String selection, @Nullable String[] selectionArgs) {
		return 0;
	}

	@Nullable
	@Override
	public final ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
		try {
			AkLog.debug("Provider open uri: " + uri);

			// Decoding the whole URI first turns percent-escaped characters into literal ones, so
			// the path checked below is the one that is actually opened.
			String url = Uri.decode(uri.toString());
			String path = Uri.parse(url).getPath();
			File file = new File(path);
			if (file.exists()) {
				// The canonical form resolves ".." segments and symbolic links, so a path that
				// only textually starts with an allowed directory cannot point outside it.
				String canonicalPath = file.getCanonicalPath();
				// Appending the separator makes the prefix test match only entries below a
				// directory: with an APK dir of /data/apk, /data/apk/a.apk passes, but
				// /data/apk2/a.apk and the directory itself do not.
				if (canonicalPath.indexOf(new File(PathManager.getApkDir()).getCanonicalPath() + File.separator) == 0
						|| canonicalPath.indexOf(new File(PathManager.getExternalApkDir()).getCanonicalPath() + File.separator) == 0
						|| canonicalPath.indexOf(new File(PathManager.getPrecacheDir()).getCanonicalPath() + File.separator) == 0) {
					return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				} else {
					AkLog.debug("Provider bad canonical path: " + canonicalPath);
				}
			} else {
				AkLog.debug("Provider file not exists: " + file);
			}
		} catch (Throwable t) {
			AkLog.devThrowable(t);
		}
		// Reached for a missing file, for a path outside the allowed directories, or after any
		// exception.
		return null;
	}
}
