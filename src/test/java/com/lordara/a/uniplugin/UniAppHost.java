package com.lordara.a.uniplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import adu.loader.ImageLoadManager;

import com.ak.base.TestSupport;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordara.a.AdSdk;
import com.lordara.a.AdSdkTestBase;
import com.lordara.a.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Plays the uni-app host's part under Robolectric: reads the plugin registration from the assets,
 * creates the registered module and component by class name, calls their JS methods as JS does
 * and keeps (and prints) every event the JS side receives, under the label of its callback or
 * the ref of its component.
 */
class UniAppHost {

    final ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
    final Activity activity = page.get();
    final Map<String, String> plugins = new HashMap<>();
    final Map<String, List<JSONObject>> received = new HashMap<>();
    final WXSDKInstance instance = new WXSDKInstance(activity) {
        @Override
        public void fireEvent(String ref, String type, Map<String, Object> data) {
            receive(ref, data.get("detail"));
        }
    };
    WXSDKEngine.DestroyableModule module;

    UniAppHost() throws Exception {
        // Each host is a new app process: the SDK singleton, the plugin's static maps and its image loader start anew.
        Constructor<AdSdk> sdk = AdSdk.class.getDeclaredConstructor();
        sdk.setAccessible(true);
        Field holder = Class.forName(AdSdk.class.getName() + "$SingletonHolder").getDeclaredField("S_INSTANCE");
        holder.setAccessible(true);
        holder.set(null, sdk.newInstance());
        AdModule.sBannerAds.clear();
        if (ImageLoadManager.getInstance().isInited()) {
            ImageLoadManager.getInstance().destroy();
        }
        AdModule.sBannerAdContainers.clear();
        try (InputStream in = activity.getAssets().open("dcloud_uniplugins.json")) {
            JSONObject registration = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Object p : registration.getJSONArray("nativePlugins").getJSONObject(0).getJSONArray("plugins")) {
                JSONObject plugin = (JSONObject) p;
                plugins.put(plugin.getString("type") + ":" + plugin.getString("name"), plugin.getString("class"));
            }
        }
    }

    /** Creates the module JS requires by name. */
    void requireModule(String name) throws Exception {
        module = (WXSDKEngine.DestroyableModule) Class.forName(plugins.get("module:" + name)).newInstance();
        module.mWXSDKInstance = instance;
    }

    /** Calls a module's @JSMethod as JS does, with JSON options and callbacks. */
    Object call(String method, Object... args) throws Exception {
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class)) {
                return m.invoke(module, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** Creates a page tag's component, lays it out at the given size and sets its attributes. */
    WXComponent<?> createComponent(String tag, String ref, float width, float height, Map<String, Object> attrs) throws Exception {
        WXComponent<?> component = (WXComponent<?>) Class.forName(plugins.get("component:" + tag))
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, new BasicComponentData(ref, tag, width, height));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(component.createView());
        for (Method m : component.getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop != null && attrs.containsKey(prop.name())) {
                m.invoke(component, attrs.get(prop.name()));
            }
        }
        return component;
    }

    JSCallback callback(final String label) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                receive(label, data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                receive(label, data);
            }
        };
    }

    void receive(String label, Object data) {
        JSONObject event = (JSONObject) JSON.toJSON(data);
        if (!received.containsKey(label)) {
            received.put(label, new ArrayList<JSONObject>());
        }
        received.get(label).add(event);
        System.out.println(label + ": " + event);
    }

    /** The names of the events the label received, in order. */
    List<String> events(String label) {
        List<String> names = new ArrayList<>();
        for (JSONObject event : received.getOrDefault(label, new ArrayList<>())) {
            names.add(event.getString("event"));
        }
        return names;
    }

    /** Holds once the label has received the event. */
    BooleanSupplier got(final String label, final String event) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return events(label).contains(event);
            }
        };
    }

    /**
     * Runs the Activity the page started last (as the system does) until it finishes, the user
     * pressing back at once if back is set, and hands its result to the module when it was
     * started for one. Returns the started Activity.
     */
    Activity runStartedActivity(boolean back) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
        Intent intent = shadow.getNextStartedActivity();
        final Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        if (back) {
            started.onBackPressed();
        } else {
            // The splash shows once the policy is there, then counts down on the main looper's clock.
            final ViewGroup splash = started.findViewById(R.id.splash_container);
            TestSupport.until(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return splash.getChildCount() > 0 || started.isFinishing();
                }
            });
            AdSdkTestBase.advance(6000);
        }
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return started.isFinishing();
            }
        });
        if (forResult.requestCode >= 0) {
            module.onActivityResult(forResult.requestCode, shadowOf(started).getResultCode(),
                    shadowOf(started).getResultIntent());
        }
        return started;
    }
}
