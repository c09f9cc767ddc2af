/*
 * Turns the vendor's express-ad load callbacks for a draw-video list into
 * ExpressDrawVideoAdWrapper objects collected in the ret list, which
 * ReflectiveAdLoader.loadDrawVideoList creates along with this object. For each vendor ad it makes
 * a fresh id and attaches a DrawVideoEventListener and an ExpressDrawAdEventListener through
 * reflective setters, so later video and interaction events reach the caller's listener tagged
 * with that id. The list goes to onAdLoad when its size reaches count, or through
 * DrawLoadTimeoutTask 200 ms after a short first batch. firstLoadedTime is a one-element array
 * that carries the first batch's time between calls.
 */
package ad.adapter;

import ad.util.IdGenerator;
import ad.util.ListenerInvocationHandler;

import com.lordara.a.KeepClassMembers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;

public class DrawAdLoadCallback extends KeepClassMembers {
    final ReflectiveAdLoader loader;
    final AdLoader.DrawVideoListCallback listener;
    final List ret;
    final int count;
    final long[] firstLoadedTime;

    public DrawAdLoadCallback(ReflectiveAdLoader loader,
                              AdLoader.DrawVideoListCallback listener,
                              List ret,
                              int count,
                              long[] firstLoadedTime) {
        this.loader = loader;
        this.listener = listener;
        this.ret = ret;
        this.count = count;
        this.firstLoadedTime = firstLoadedTime;
    }

    public void onError(int errorCode, String errorMessage) {
        listener.onError(null, errorCode, errorMessage);
    }

    public void onNativeExpressAdLoad(List ads) {
        if (ads == null || ads.isEmpty()) {
            listener.onError(null, -30002, "没有广告");
            return;
        }
        final DrawLoadTimeoutTask timeoutTask = new DrawLoadTimeoutTask(this);
        // 首次回调后200ms内未凑满数量，则返回已加载的结果；之后的回调被忽略
        if (0L == firstLoadedTime[0]) {
            firstLoadedTime[0] = System.currentTimeMillis();
            if (ads.size() < count) {
                ReflectiveAdLoader.getMainHandler(loader).postDelayed(timeoutTask, 200L);
            }
        } else {
            // Example with count 3: a first batch of 2 at t=1000 sets firstLoadedTime to 1000 and
            // schedules the task for t=1200. A batch of 1 at t=1150 is still processed and fills
            // ret to 3, so onAdLoad fires. When the task runs at 1200 it sees 3 < 3 as false and
            // stays silent. A batch arriving at 1200 or later returns here untouched.
            if (System.currentTimeMillis() >= firstLoadedTime[0] + 200L) {
                return;
            }
        }
        for (final Object ad : ads) {
            final String id = IdGenerator.newId();
            DrawVideoEventListener videoCallback = new DrawVideoEventListener(this, id);
            ExpressDrawAdEventListener eventListener = new ExpressDrawAdEventListener(this, id);
            // A reflective failure here is only printed; the ad is still wrapped and counted
            // below, just without those listeners.
            try {
                ClassLoader classLoader = videoCallback.getClass().getClassLoader();
                Class<?> clazz = ReflectiveAdLoader.getVideoAdListenerClass(loader);
                ListenerInvocationHandler proxy = new ListenerInvocationHandler(videoCallback);
                Object object = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, proxy);
                ReflectiveAdLoader.getSetVideoAdListenerMethod(loader).invoke(ad, object);
                ReflectiveAdLoader.getSetCanInterruptVideoPlayMethod(loader).invoke(ad, true);

                classLoader = eventListener.getClass().getClassLoader();
                clazz = ReflectiveAdLoader.getExpressAdInteractionListenerClass(loader);
                proxy = new ListenerInvocationHandler(eventListener);
                object = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, proxy);
                ReflectiveAdLoader.getSetExpressListenerMethod(loader).invoke(ad, object);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            ret.add(new ExpressDrawVideoAdWrapper(this, id, ad));
            if (count == ret.size()) {
                listener.onAdLoad(ret);
                ReflectiveAdLoader.getMainHandler(loader).removeCallbacks(timeoutTask);
            }
        }
    }
}
