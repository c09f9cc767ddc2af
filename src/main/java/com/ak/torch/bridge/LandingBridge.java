/*
 * Serves landing-page action codes. It creates the object that backs an activity, builds an action
 * handler, resolves a URL, or starts an APK download when a URL is one. Results come straight from
 * the landingpage classes, and codes not listed return null.
 */
package com.ak.torch.bridge;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.loader.view.reward.RewardVideoActivity;
import com.ak.torch.landingpage.LandingPageActionHandler;
import com.ak.torch.landingpage.LandingPageBridge;
import com.ak.torch.landingpage.UrlHandler;

/**
 * 功能描述 : 落地核心桥接
 */
public class LandingBridge implements BridgeObject {

    private static volatile LandingBridge instance;

    private LandingBridge() {

    }

    public static LandingBridge getInstance() {
        if (instance == null) {
            synchronized (LandingBridge.class) {
                if (instance == null) {
                    instance = new LandingBridge();
                }
            }
        }

        return instance;
    }

    @Override
    public Object invoke(int action, Object... params) {
        Object result = null;
        switch (action) {
            // params[0] picks the object: 2 gives a RewardVideoActivity, 3 gives null, and any
            // other value or an empty params array gives a LandingPageBridge. A non-integer
            // params[0] throws ClassCastException.
            case 103003:
                if (params.length > 0){
                    if ((int)params[0] == 2){
                        result =  new RewardVideoActivity();
                    }else if ((int)params[0] == 3){
                        result = null;
                    }else {
                        result = new LandingPageBridge();
                    }
                }else {
                    result = new LandingPageBridge();
                }

                break;
            case 103007:
                result = new LandingPageActionHandler((String) params[0]);
                break;
            case 103005:
                result = UrlHandler.handleUrl((String) params[0], (String) params[1]);
                break;
            // Returns a Boolean. params[1] to params[3] decide whether the URL is an APK download,
            // and only then is the download started with params[0] and params[1].
            case 103006:
                if (UrlHandler.isApkDownload((String) params[1], (String) params[2], (String) params[3])) {
                    UrlHandler.startApkDownload((String) params[0], (String) params[1]);
                    result = true;
                } else {
                    result = false;
                }
                break;
        }
        return result;
    }
}
