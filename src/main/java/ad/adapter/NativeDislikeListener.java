/*
 * Handles the vendor's dislike callbacks for one native ad. Choosing a dislike option removes the
 * ad's view from its parent and reports onAdClose with the ad's id, while cancel and refuse do
 * nothing.
 */
package ad.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lordara.a.KeepClassMembers;

import java.lang.reflect.InvocationTargetException;

public class NativeDislikeListener extends KeepClassMembers {
    private final NativeExpressCallback callback;
    private final Object ad;
    private final String id;

    public NativeDislikeListener(NativeExpressCallback callback, Object ad, String id) {
        this.callback = callback;
        this.ad = ad;
        this.id = id;
    }

    public void onSelected(int position, String value) {
        try {
            // The view is fetched from the vendor ad on each call; if it has no parent, only
            // onAdClose runs. A reflective failure skips onAdClose as well.
            View view = (View) ReflectiveAdLoader.getExpressAdViewAccessor(callback.loader).invoke(ad);
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            callback.listener.onAdClose(id);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void onCancel() {
    }

    public void onRefuse() {
    }
}
