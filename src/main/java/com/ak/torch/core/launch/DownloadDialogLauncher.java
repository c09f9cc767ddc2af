/*
 * Decides whether a download needs a confirmation dialog. The core's custom ids are turned into a
 * list that is compared with the current network type. The code then either shows the dialog
 * through the custom UI, falling back to a main-thread dialog task, or starts the download
 * directly on a background task.
 */
package com.ak.torch.core.launch;

import android.app.Activity;

import com.ak.base.context.AppContext;
import com.ak.base.utils.NetUtils;
import com.ak.core.thread.TaskDispatcher;
import com.ak.torch.core.Core;
import com.ak.torch.core.view.TorchCustomUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DownloadDialogLauncher {
    
    public static void showDownloadDialog(WeakReference<Activity> ref,
                                          int sourceType, int landingType, String appName,
                                          DownloadConfirmListener listener) {
        
        // Maps each custom id to a value compared with NetUtils.getNetworkType(): 1 to 5, 2 to 2,
        // 3 to 3, 4 to 1, 5 to 4; ids outside 1 to 5 add nothing. Example: ids {1, 4} give [5, 1].
        ArrayList<Integer> customApis = new ArrayList<>();
        
        if (Core.getInstance().getCustomIds() != null && Core.getInstance().getCustomIds().length > 0) {
            
            for (int value : Core.getInstance().getCustomIds()) {
                
                switch (value) {
                    
                    case 1:
                        
                        customApis.add(5);
                        break;
                    
                    case 2:
                        
                        customApis.add(2);
                        break;
                    
                    case 3:
                        
                        customApis.add(3);
                        break;
                    
                    case 4:
                        
                        customApis.add(1);
                        break;
                    
                    case 5:
                        
                        customApis.add(4);
                        
                        break;
                }
            }
        }
        
        // The dialog's yes button goes through DownloadDialogListener, which wraps listener.
        TorchCustomUI.TorchAdDialog title = new TorchCustomUI.TorchAdDialog(
                "\u63d0\u793a", "\u51c6\u5907\u4e0b\u8f7d" + appName, false, new DownloadDialogListener(listener)
        );
        
        // The dialog is offered only when sourceType is 2, landingType is 0, a custom UI is set,
        // and the network type is not in customApis. With ids {1, 4} and a network type of 1, the
        // download starts directly. If the custom UI's showDialog returns false, the built-in
        // dialog is posted to the main thread with ref.
        if (sourceType == 2 && landingType == 0 && Core.getInstance().getCustomUI() != null
                
                && !customApis.contains(NetUtils.getNetworkType())) {
            
            if (!Core.getInstance().getCustomUI().showDialog(title)) {
                
                TaskDispatcher.postToMain(new ShowDialogTask(ref, title));
            }
        }
        else {
            
            AppContext.execute2(new DirectDownloadTask(listener));
        }
    }
}
