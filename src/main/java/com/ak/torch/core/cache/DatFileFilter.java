/*
 * Accepts files whose name, lowercased first, ends in ".dat", so "AD.DAT" passes as well as
 * "ad.dat".
 */
package com.ak.torch.core.cache;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;

final class DatFileFilter implements FileFilter {

    @Override
    public final boolean accept(final File f) {
        String name = f.getName().toLowerCase();
        if (TextUtils.isEmpty(null)) {
            return name.endsWith(".dat");
        } else {
            return name.endsWith(".dat") && name.startsWith(null);
        }
    }
}
