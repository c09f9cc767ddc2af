/*
 * Exposes one vendor native express ad to the caller as AdSdk.NativeExpressAd, under the id
 * assigned by NativeExpressCallback. It calls the vendor object for render and destroy through the
 * loader's Method handles.
 */
package ad.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lordara.a.AdSdk;

import java.lang.reflect.InvocationTargetException;

public class NativeExpressAdWrapper implements AdSdk.NativeExpressAd {
    private final NativeExpressCallback callback;
    private final String id;
    private final Object ad;

    public NativeExpressAdWrapper(NativeExpressCallback callback, String id, Object ad) {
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
            // The view is attached first and rendered after. It is detached from any old parent,
            // since a view can have only one, and the container is cleared so it holds just this
            // ad. Only then is the vendor render called.
            View view = (View) ReflectiveAdLoader.getExpressAdViewAccessor(callback.loader).invoke(ad);
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
            ReflectiveAdLoader.getRenderMethod(callback.loader).invoke(ad);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
