package com.ak.torch.core.request2;

import java.util.Comparator;

/**
 * Orders cpm values from highest to lowest.
 */
public final class CpmComparator implements Comparator<Integer> {

    @Override
    public int compare(Integer first, Integer second) {
        return Integer.compare(second, first);
    }
}
