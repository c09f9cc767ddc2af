/*
 * Wraps one loaded SDK native-ad object as the app-facing draw-video ad and reaches every SDK call
 * through Method handles that GdtAdapter.init resolved. render inflates the full-screen layout and
 * has the adapter fill and bind it. For video-pattern ads it then attaches proxied event and
 * playback listeners and binds the media view with a freshly built video option. The playback
 * controls and destroy each forward one reflective call to the same object. The id assigned at
 * load time is what every forwarded listener callback reports.
 */
package ad.adapter;

import ad.util.ListenerInvocationHandler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lordara.a.AdSdk;
import com.lordara.a.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class DrawVideoAdWrapper implements AdSdk.DrawVideoAd {

    public final DrawVideoLoadListener loadListener;
    public final String id;
    public final Object nativeAd;

    public DrawVideoAdWrapper(DrawVideoLoadListener loadListener, String id, Object nativeAd) {
        this.loadListener = loadListener;
        this.id = id;
        this.nativeAd = nativeAd;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void render(ViewGroup container) {
        // Inflated with attachToRoot false so the view can be filled and bound before it replaces
        // whatever the container held.
        View view = LayoutInflater.from(loadListener.context).inflate(R.layout.gdt_ad_full_screen, container, false);
        loadListener.adapter.bindAdView(loadListener.context, view, nativeAd);
        container.removeAllViews();
        container.addView(view);
        // Stays 0 when the reflective read fails, which skips the video branch below and leaves
        // the ad without a bound media view.
        int adPatternType = 0;
        try {
            adPatternType = (int) loadListener.adapter.adPatternTypeMethod.invoke(nativeAd);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // 2 为视频广告
        if (2 == adPatternType) {
            final View mMediaView = view.findViewById(R.id.gdt_media_view);
            final ImageView mImgPoster = view.findViewById(R.id.img_poster);
            Button mDownBtn = view.findViewById(R.id.btn_download);
            // Both listeners keep a reference to this wrapper, and that is how their callbacks
            // reach the load callback, the adapter and this ad's id.
            DrawAdEventListener adListener = new DrawAdEventListener(this, mDownBtn);
            VideoPlaybackListener containerListener = new VideoPlaybackListener(this, mImgPoster);
            try {
                // Passed to ListenerInvocationHandler with the listener; onADError is listed with
                // an Object parameter because DrawAdEventListener declares the SDK error argument
                // as Object.
                Map<String,Class<?>[]> argsMap = new HashMap<>(1);
                argsMap.put("onADError", new Class[]{Object.class});
                ClassLoader loader = adListener.getClass().getClassLoader();
                Class<?> adListenerClass = loadListener.adapter.nativeAdEventListenerClass;
                ListenerInvocationHandler adListenerHandler = new ListenerInvocationHandler(adListener, argsMap);
                // The proxy implements the SDK event-listener interface loaded in init, so the SDK
                // can call into DrawAdEventListener without a compile-time dependency on that
                // interface.
                Object adListenerProxy = Proxy.newProxyInstance(loader, new Class<?>[] {adListenerClass}, adListenerHandler);
                loadListener.adapter.setNativeAdEventListenerMethod.invoke(nativeAd, adListenerProxy);
                // Video option for draw ads: autoplay policy 1, sound on, cover image, no progress
                // bar, no detail page, user control enabled. muteAutoPlayMethod and
                // setAutoPlayMutedMethod resolve to the same SDK method, so both calls set muted
                // to false.
                Object option = loadListener.adapter.videoOptionBuilderClass.newInstance();
                loadListener.adapter.setAutoPlayPolicyMethod.invoke(option, 1);
                loadListener.adapter.muteAutoPlayMethod.invoke(option, false);
                loadListener.adapter.setAutoPlayMutedMethod.invoke(option, false);
                loadListener.adapter.needCoverImageMethod.invoke(option ,true);
                loadListener.adapter.needProgressBarMethod.invoke(option, false);
                loadListener.adapter.enableDetailPageMethod.invoke(option, false);
                loadListener.adapter.enableUserControlMethod.invoke(option, true);
                Object videoOption = loadListener.adapter.buildMethod.invoke(option);
                // Same proxy setup for playback events; onVideoError is declared with an Object
                // parameter to match VideoPlaybackListener.
                Map<String,Class<?>[]> containerArgsMap = new HashMap<>(1);
                containerArgsMap.put("onVideoError", new Class[]{Object.class});
                ClassLoader containerLoader = containerListener.getClass().getClassLoader();
                Class<?> containerListenerClass = loadListener.adapter.mediaViewContainerClass;
                ListenerInvocationHandler containerListenerHandler = new ListenerInvocationHandler(containerListener, containerArgsMap);
                Object containerListenerProxy = Proxy.newProxyInstance(containerLoader, new Class<?>[] {containerListenerClass}, containerListenerHandler);
                // Hands the media view, the built option and the playback proxy to the ad in one
                // call. Any reflective failure in this block is only printed, and the ad stays
                // rendered without video binding.
                loadListener.adapter.bindMediaViewMethod.invoke(nativeAd, mMediaView, videoOption, containerListenerProxy);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startVideo() {
        try {
            // Each playback control invokes the matching no-argument SDK method on this ad.
            // Failures are printed and never reported to the callback.
            loadListener.adapter.startVideoMethod.invoke(nativeAd);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseVideo() {
        try {
            loadListener.adapter.pauseVideoMethod.invoke(nativeAd);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeVideo() {
        try {
            loadListener.adapter.resumeVideoMethod.invoke(nativeAd);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopVideo() {
        try {
            loadListener.adapter.stopVideoMethod.invoke(nativeAd);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            // Frees the SDK-side ad; nothing here clears the wrapper's fields or removes the
            // rendered view.
            loadListener.adapter.destroyDataMethod.invoke(nativeAd);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
