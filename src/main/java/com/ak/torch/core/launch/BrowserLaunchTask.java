/*
 * Opens an ad's path URL, first in the package named by browser_pkg and then in any browser, and
 * records a jump when either one opens it.
 */
package com.ak.torch.core.launch;

import android.text.TextUtils;

import com.ak.torch.base.util.LinkJumpUtil;
import com.ak.torch.core.jump.JumpTracker;

import org.json.JSONObject;

final class BrowserLaunchTask implements Runnable {
    
    private JSONObject params;
    
    BrowserLaunchTask(JSONObject params) {
        
        this.params = params;
    }
    
    @Override
    public final void run() {
        
        // Both keys default to an empty string; an empty path does nothing, while an empty
        // browser_pkg is still passed to openInPackage.
        String url = params.optString("path", "");
        String browser = params.optString("browser_pkg", "");
        
        if (!TextUtils.isEmpty(url)) {
            
            if (LinkJumpUtil.openInPackage(browser, url)) {
                
                JumpTracker.getInstance().onJump();
            }
            else if (LinkJumpUtil.openInBrowser(url)) {
                
                JumpTracker.getInstance().onJump();
            }
        }
    }
}
