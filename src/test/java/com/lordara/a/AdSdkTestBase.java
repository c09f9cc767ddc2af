package com.lordara.a;

import static org.robolectric.Shadows.shadowOf;

import ad.server.AdServer;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.ak.base.TestSupport;
import com.alibaba.fastjson.JSONObject;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs AdSdk from getInstance against the server replacement on loopback (policy of "demo-app":
 * units on the stand-in vendors b, k, m and f), in a Robolectric activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdSdkTestBase {
    protected AdServer server;
    protected AdSdk sdk;
    protected Activity activity;
    /** A place for ads in the activity's content. */
    protected FrameLayout container;
    /** Listener calls in order: the method name, and ":code" for onError. */
    protected final List<String> events = new ArrayList<>();
    /** The arguments of each listener method's last call. */
    protected final Map<String, Object[]> args = new HashMap<>();

    @Before
    public void startSdk() throws Exception {
        server = new AdServer(new File("stubs/ad/server/policies.json"));
        System.setProperty("adsdk.server", server.url());
        // The singleton outlives a test; each test starts from a new one.
        Constructor<AdSdk> constructor = AdSdk.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName(AdSdk.class.getName() + "$SingletonHolder").getDeclaredField("S_INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        sdk = AdSdk.getInstance();
        // FileProvider keeps the roots it resolved, and each test has other app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("adsdk.server");
    }

    /** init with appId, in debug (so the FileProviders are checked); waits for the policy. */
    protected void init(String appId) throws InterruptedException {
        sdk.init(activity, new AdConfig.Builder().appId(appId).userId("u1").debug(true).build(), recorder(AdSdk.InitListener.class));
        TestSupport.until(called("onSuccess", "onFailure"));
    }

    /** A listener of type that records its calls in events and args. */
    protected <T> T recorder(final Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] a) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? (Object) 0 : type.getName();
                }
                events.add(method.getName() + (method.getName().equals("onError") ? ":" + a[a.length - 2] : ""));
                args.put(method.getName(), a);
                return null;
            }
        }));
    }

    /** Holds once a listener call of one of the names (as kept in events) was made. */
    protected BooleanSupplier called(final String... names) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !Collections.disjoint(events, Arrays.asList(names));
            }
        };
    }

    /** Holds once server received a report whose field key has value. */
    public static BooleanSupplier reported(final AdServer server, final String key, final String value) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                for (JSONObject report : server.reports()) {
                    if (value.equals(report.getString(key))) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** Runs what the main looper has posted for the next ms of its clock. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
