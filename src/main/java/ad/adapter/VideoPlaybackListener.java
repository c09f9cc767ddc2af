/*
 * Receives video playback callbacks for one draw-video ad through the proxy that
 * DrawVideoAdWrapper.render registers. It forwards start, pause, resume, completion and errors to
 * the load callback with the wrapper's id. The remaining playback events are accepted and ignored.
 */
package ad.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lordara.a.KeepClassMembers;

import java.lang.reflect.InvocationTargetException;

public class VideoPlaybackListener extends KeepClassMembers {

    public final DrawVideoAdWrapper wrapper;
    public final ImageView poster;

    public VideoPlaybackListener(DrawVideoAdWrapper wrapper, ImageView poster) {
        this.wrapper = wrapper;
        this.poster = poster;
    }

    public void onVideoLoaded(int duration) {

    }

    public void onVideoError(Object param) {
        try {
            int errorCode = (int) wrapper.loadListener.adapter.errorCodeMethod.invoke(param);
            String errorMsg = (String) wrapper.loadListener.adapter.errorMsgMethod.invoke(param);
            // Unlike load errors, playback errors carry the ad's id so the caller knows which ad
            // failed.
            wrapper.loadListener.listener.onError(wrapper.id, errorCode, errorMsg);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void onVideoStart() {
        // Hides the poster once playback begins so it no longer covers the video.
        poster.setVisibility(View.INVISIBLE);
        wrapper.loadListener.listener.onVideoStart(wrapper.id);
    }

    /**
     * Reports completion, then immediately restarts playback through the SDK, so the video loops
     * and completion may be reported again.
     */
    public void onVideoCompleted() {
        wrapper.loadListener.listener.onVideoComplete(wrapper.id);
        try {
            wrapper.loadListener.adapter.startVideoMethod.invoke(wrapper.nativeAd);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void onVideoStop() {

    }

    public void onVideoPause() {
        wrapper.loadListener.listener.onVideoPause(wrapper.id);
    }

    public void onVideoReady() {

    }

    public void onVideoLoading() {

    }

    public void onVideoInit() {

    }

    public void onVideoResume() {
        wrapper.loadListener.listener.onVideoResume(wrapper.id);
    }

    public void onVideoClicked() {

    }

}
