/*
 * Receives the vendor's express-ad load callbacks for a native-ad request set up by
 * ReflectiveAdLoader.loadNativeAd, and fills the shared ret list with NativeExpressAdWrapper
 * objects. For each ad it makes a fresh id and attaches a NativeDislikeListener and a
 * NativeAdEventListener through proxies of the vendor interfaces, then wraps the ad. The list goes
 * to onAdLoad when its size reaches count, or through LoadTimeoutTask 200 ms after a short first
 * batch. firstLoadedTime is a one-element array that keeps the first batch's time between calls.
 */
package ad.adapter;

import ad.util.IdGenerator;
import ad.util.ListenerInvocationHandler;

import android.app.Activity;

import com.lordara.a.KeepClassMembers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;

public class NativeExpressCallback extends KeepClassMembers {
    final ReflectiveAdLoader loader;
    final AdLoader.NativeCallback listener;
    final List ret;
    final int count;
    final long[] firstLoadedTime;
    /**
     * The Activity handed to the vendor's setDislikeCallback for each ad.
     */
    final Activity context;

    public NativeExpressCallback(ReflectiveAdLoader loader,
                                 AdLoader.NativeCallback listener,
                                 List ret,
                                 int count,
                                 long[] firstLoadedTime,
                                 Activity context) {
        this.loader = loader;
        this.listener = listener;
        this.ret = ret;
        this.count = count;
        this.firstLoadedTime = firstLoadedTime;
        this.context = context;
    }

    public void onError(int errorCode, String errorMessage) {
        listener.onError(null, errorCode, errorMessage);
    }

    public void onNativeExpressAdLoad(List ads) {
        if (ads == null || ads.isEmpty()) {
            listener.onError(null, -30002, "没有广告");
            return;
        }
        final LoadTimeoutTask timoutTask = new LoadTimeoutTask(this);
        // 首次回调后200ms内未凑满数量，则返回已加载的结果；之后的回调被忽略
        if (0L == firstLoadedTime[0]) {
            firstLoadedTime[0] = System.currentTimeMillis();
            if (ads.size() < count) {
                ReflectiveAdLoader.getMainHandler(loader).postDelayed(timoutTask, 200L);
            }
        } else {
            // Example with count 3: a first batch of 2 at t=1000 sets firstLoadedTime to 1000 and
            // schedules the task for t=1200. A batch of 1 at t=1150 is still processed, fills ret
            // to 3 and fires onAdLoad. When the task runs at 1200 it sees 3 < 3 as false and does
            // nothing. A batch at 1200 or later returns here with nothing added.
            if (System.currentTimeMillis() >= firstLoadedTime[0] + 200L) {
                return;
            }
        }
        for (final Object ad : ads) {
            final String id = IdGenerator.newId();
            NativeDislikeListener dislikeListener = new NativeDislikeListener(this, ad, id);
            try {
                ClassLoader classLoader = dislikeListener.getClass().getClassLoader();
                Class<?> clazz = ReflectiveAdLoader.getDislikeCallbackClass(loader);
                ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(dislikeListener);
                Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
                ReflectiveAdLoader.getSetDislikeCallbackMethod(loader).invoke(ad, context, listenerObject);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // The two listener setups fail independently: a failure in one is printed and the
            // other still runs, and the ad is wrapped either way.
            NativeAdEventListener eventDelegate = new NativeAdEventListener(this, id);
            try {
                ClassLoader classLoader = dislikeListener.getClass().getClassLoader();
                Class<?> clazz = ReflectiveAdLoader.getExpressAdInteractionListenerClass(loader);
                ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(eventDelegate);
                Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
                ReflectiveAdLoader.getSetExpressListenerMethod(loader).invoke(ad, listenerObject);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            ret.add(new NativeExpressAdWrapper(this, id, ad));
            if (count == ret.size()) {
                ReflectiveAdLoader.getMainHandler(loader).removeCallbacks(timoutTask);
                listener.onAdLoad(ret);
            }
        }
    }
}
