/*
 * Opens an advertised app, trying its deep link first and a plain package launch second, and
 * reports deep-link outcomes as ad events. It also forwards a path value to the bean factory and
 * passes browser opening to a background task.
 */
package com.ak.torch.core.launch;

import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.utils.ApkInstaller;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.LoadResult;
import com.ak.torch.base.util.LinkJumpUtil;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.factory.BeanFactory;
import com.ak.torch.core.jump.JumpTracker;
import com.ak.torch.core.report.AdEventReport;

import org.json.JSONObject;

public final class AdLauncher {
    
    /**
     * Sends the params' path value, or an empty string when the key is absent, to the bean factory
     * under code 104001; params must not be null.
     */
    public static void reportPath(String adId, JSONObject params) {
        
        BeanFactory.getInstance().invoke(104001, adId, params.optString("path"));
    }
    
    public static void runInBackground(JSONObject params) {
        
        AppContext.execute2(new BrowserLaunchTask(params));
    }
    
    
    /**
     * Returns true when the deep link (checkLaunch with launch type 2) or ApkInstaller.launchApp
     * succeeds; a null bean gives false. The package launch runs only when the deep link is empty
     * or checkLaunch returns false. The toast shows only when that launch fails and the app is
     * disabled.
     */
    public static boolean launchApp(AbstractAdBean abstractAdBean, String pkg) {
        
        boolean isLaunch = false;
        
        if (abstractAdBean != null) {
            
            if (TextUtils.isEmpty(abstractAdBean.getData().getDeepLink()) || !checkLaunch(abstractAdBean.getData().getKey(),
                    abstractAdBean.getData().getDeepLink(), pkg, 2, false)) {
                
                if (ApkInstaller.launchApp(pkg)) {
                    
                    isLaunch = true;
                }
                else if (ApkInstaller.isAppDisabled(pkg)) {
                    
                    AppContext.showToast("\u5e94\u7528\u5df2\u88ab\u7981\u6b62\u542f\u52a8");
                }
            }
            else {
                
                isLaunch = true;
            }
        }
        return isLaunch;
    }
    
    // 通过深度链接启动应用并上报结果
    public static boolean checkLaunch(String adKey, String deepLinkParams, String pkgName, int launchType, boolean compatibility) {
        
        // The link result is built before the cached bean is loaded; with no bean cached for
        // adKey, false is returned with no event sent and no callback.
        LoadResult loadResult = LinkJumpUtil.buildDeepLinkResult(deepLinkParams, pkgName);
        
        AbstractAdBean abstractAdBean = BeanFileCache.load(adKey);
        
        if (abstractAdBean == null) {
            
            return false;
        }
        
        // On success, event 71 is sent with the result code and message, the bean's data is told
        // unless compatibility is set, the jump is recorded, and true is returned.
        if (loadResult.status == LoadResult.LoadStatus.SUCCESS) {
            
            new AdEventReport(abstractAdBean.getInfo(), 71, 0, 0).setResult(
                    loadResult.code, loadResult.message).setLaunchType(launchType).send();
            
            if (!compatibility) {
                
                abstractAdBean.getData().onDeepLinkResult(true, loadResult.code, loadResult.message);
            }
            
            JumpTracker.getInstance().onJump();
            
            return true;
        }
        else {
            
            // Code 20 returns false quietly: no event 72 and no onDeepLinkResult, unlike any other
            // failure code.
            if (loadResult.code == 20) {
                
                return false;
            }
            
            new AdEventReport(abstractAdBean.getInfo(), 72, 0, 0).setResult(
                    loadResult.code, loadResult.message).setLaunchType(launchType).send();
            
            if (!compatibility) {
                
                abstractAdBean.getData().onDeepLinkResult(false, loadResult.code, loadResult.message);
            }
            return false;
        }
    }
}
