/*
 * Exposes one vendor draw ad to the caller as AdSdk.DrawVideoAd. It reaches the vendor object only
 * through Method handles held by the loader that DrawAdLoadCallback carries. render asks the
 * vendor to render and then moves the ad's view into the given container; the four video-control
 * methods do nothing.
 */
package ad.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lordara.a.AdSdk;

import java.lang.reflect.InvocationTargetException;

public class ExpressDrawVideoAdWrapper implements AdSdk.DrawVideoAd {
    private final DrawAdLoadCallback callback;
    private final String id;
    private final Object ad;

    public ExpressDrawVideoAdWrapper(DrawAdLoadCallback callback,
                              String id,
                              Object ad) {
        this.callback = callback;
        this.id = id;
        this.ad = ad;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void destroy() {
        try {
            ReflectiveAdLoader.getDestroyMethod(callback.loader).invoke(ad);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void render(ViewGroup container) {
        try {
            // Render runs before the view is fetched; NativeExpressAdWrapper does these two steps
            // in the reverse order.
            ReflectiveAdLoader.getRenderMethod(callback.loader).invoke(ad);
            View view = (View) ReflectiveAdLoader.getExpressAdViewAccessor(callback.loader).invoke(ad);
            // A view can have only one parent, so it is detached first; otherwise addView would
            // throw IllegalStateException.
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startVideo() {
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void resumeVideo() {
    }

    @Override
    public void stopVideo() {
    }
}
