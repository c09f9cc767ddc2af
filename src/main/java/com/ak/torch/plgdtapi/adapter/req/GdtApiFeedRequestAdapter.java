package com.ak.torch.plgdtapi.adapter.req;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader2;

/**
 * One feed splash ad of the GDT ad API, loaded as the splash adapter loads it.
 */
public class GdtApiFeedRequestAdapter extends GdtApiSplashRequestAdapter implements AdLoader2 {

    public GdtApiFeedRequestAdapter(AdRequest adRequest, AdLoadCallback callback) {
        super(adRequest, callback);
    }
}
