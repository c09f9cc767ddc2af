/*
 * Receives load results for a batch of draw-video ads through the proxy created in
 * GdtAdapter.loadDrawVideoList. Each loaded SDK object becomes a DrawVideoAdWrapper with a fresh
 * id, and the whole batch is passed on in one call. The adapter, callback and activity kept here
 * are reached by every wrapper and by its listeners.
 */
package ad.adapter;

import android.app.Activity;

import com.lordara.a.AdSdk;
import com.lordara.a.KeepClassMembers;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import ad.util.IdGenerator;

public class DrawVideoLoadListener extends KeepClassMembers {

    public final GdtAdapter adapter;
    public final AdLoader.DrawVideoListCallback listener;
    public final Activity context;

    public DrawVideoLoadListener(GdtAdapter adapter, AdLoader.DrawVideoListCallback listener, Activity context) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
    }

    public void onADLoaded(List list) {
        if (null != list && !list.isEmpty()) {
            final List<AdSdk.DrawVideoAd> adList = new ArrayList<>(list.size());
            for (final Object nativeAd : list) {
                adList.add(new DrawVideoAdWrapper(this, IdGenerator.newId(), nativeAd));
            }
            listener.onAdLoad(adList);
        } else {
            // A null or empty list is reported as code -20000 with a null ad id, the same code
            // loadNativeAd uses for an empty result.
            listener.onError(null, -20000, "没有广告");
        }
    }

    /**
     * The error code and message are read from the SDK error object through the adapter's resolved
     * getters.
     */
    public void onNoAD(Object param) {
        try {
            int errorCode = (int) adapter.errorCodeMethod.invoke(param);
            String errorMsg = (String) adapter.errorMsgMethod.invoke(param);
            listener.onError(null, errorCode, errorMsg);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
