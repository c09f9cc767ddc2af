/*
 * Bridges the entry-element load result to a DrawVideoCallback. A non-null element is wrapped in
 * an EntryElementAdapter and delivered through onAdLoad, while a null element or a load error goes
 * to onError.
 */
package ad.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsEntryElement;

public class EntryElementLoadListener implements IAdRequestManager.EntryElementListener<KsEntryElement> {
    public final Activity activity;
    public final AdLoader.DrawVideoCallback callback;

    public EntryElementLoadListener(KsAdProvider owner, AdLoader.DrawVideoCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onEntryLoad(@Nullable KsEntryElement entryElement) {
        // A null result is reported with -50001 instead of an error code from the SDK.
        if (entryElement == null) {
            callback.onError(-50001, "没有内容");
        } else {
            callback.onAdLoad(new EntryElementAdapter(this, entryElement));
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }
}
