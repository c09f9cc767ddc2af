package com.ak.torch.base.adapter;

import com.ak.torch.base.ad.AdCacheEntry;

/**
 * A splash ad linked to a following ad: whether it is linked, and the linked ad's image.
 */
public interface LinkedNativeAdapter extends AdCacheEntry {
    boolean isLinked();

    String getLinkedImage();
}
