package com.ak.torch.core.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Orders precache files by their time, oldest first.
 */
final class FileComparator implements Comparator<File> {

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
