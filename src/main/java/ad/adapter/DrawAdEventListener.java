/*
 * Receives native-ad event callbacks for one draw-video ad and forwards clicks, exposures and
 * errors to the load callback held by its wrapper. DrawVideoAdWrapper.render puts it behind a
 * dynamic proxy of the SDK's event-listener interface. Error details are read through the
 * adapter's reflective getters.
 */
package ad.adapter;

import android.widget.Button;

import com.lordara.a.KeepClassMembers;

import java.lang.reflect.InvocationTargetException;

public class DrawAdEventListener extends KeepClassMembers {

    public final DrawVideoAdWrapper wrapper;
    public final Button downloadButton;

    public DrawAdEventListener(DrawVideoAdWrapper wrapper, Button button) {
        this.wrapper = wrapper;
        this.downloadButton = button;
    }

    public void onADClicked() {
        wrapper.loadListener.listener.onAdClick(wrapper.id);
    }

    public void onADError(Object param) {
        try {
            int errorCode = (int) wrapper.loadListener.adapter.errorCodeMethod.invoke(param);
            String errorMsg = (String) wrapper.loadListener.adapter.errorMsgMethod.invoke(param);
            wrapper.loadListener.listener.onError(null, errorCode, errorMsg);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void onADExposed() {
        wrapper.loadListener.listener.onAdShow(wrapper.id);
    }

    /**
     * Re-reads the ad's app status and download progress and relabels the button each time the SDK
     * reports a status change.
     */
    public void onADStatusChanged() {
        wrapper.loadListener.adapter.updateDownloadButton(downloadButton, wrapper.nativeAd);
    }

}
