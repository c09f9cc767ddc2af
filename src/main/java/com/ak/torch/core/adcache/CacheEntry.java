package com.ak.torch.core.adcache;

import com.ak.torch.base.bean.AbstractAdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The precached ad beans of one request key, newest last; a bean of the same id replaces the
 * older one.
 */
public final class CacheEntry {

    private final List<AbstractAdBean> beans = new ArrayList<>();

    public synchronized void setBean(AbstractAdBean bean) {
        removeBean(bean);
        beans.add(bean);
    }

    public synchronized void removeBean(AbstractAdBean bean) {
        for (int i = beans.size() - 1; i >= 0; i--) {
            if (beans.get(i).getData().getId().equals(bean.getData().getId())) {
                beans.remove(i);
            }
        }
    }
}
