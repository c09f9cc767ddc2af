/*
 * Connects the dialog's buttons to a download confirmation: yes runs ConfirmDownloadTask on a
 * background task, and no does nothing.
 */
package com.ak.torch.core.launch;

import com.ak.base.context.AppContext;
import com.ak.torch.core.view.TorchCustomUI;

final class DownloadDialogListener implements TorchCustomUI.DialogListener {
    
    final DownloadConfirmListener listener;
    
    DownloadDialogListener(DownloadConfirmListener listener) {
        
        this.listener = listener;
    }
    
    @Override
    public final void onDialogNo() {
        
    }
    
    @Override
    public final void onDialogYes() {
        
        // A null listener makes yes do nothing; the task gets this object and reaches the listener
        // through the package-visible field.
        if (listener != null) {
            
            AppContext.execute2(new ConfirmDownloadTask(this));
        }
    }
}
