package com.ak.torch.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.base.TestSupport;
import com.ak.torch.base.bean.AdMediaInfo;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.AdRequestInfo;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.comm.semi.ApiSemiNativeActAdapter;
import com.ak.torch.core.Core;
import com.ak.torch.core.adapter.AppAd;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.plak.bean.PlakAdBean;
import sdk.server.SdkServer;
import com.ak.torch.shell.base.TorchAdSpace;
import com.lordara.a.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ExpressAdTest {
    private SdkServer server;
    private final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void start() throws Exception {
        TestSupport.freshContext();
        server = new SdkServer(new File("stubs/sdk/server/sdk-data.json"));
        Core.setConfigHost(server.url());
        Core.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean closeReported() {
        for (String body : server.received("/log/upload")) {
            if (body.contains("\"event\":31")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void expressAdIsRenderedIntoItsLayoutAndItsCloseButtonRemovesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject json = new JSONObject("{\"key\":\"ex-1\",\"id\":\"ex-1\",\"title\":\"Template\",\"desc\":\"A template ad\","
                + "\"rank\":0,\"open_type\":0,\"material\":{\"title\":\"Template\",\"desc\":\"A template ad\",\"btntext\":\"Open\","
                + "\"ext_text\":\"Own\",\"w\":640,\"h\":360},\"click\":{\"url\":\"http://127.0.0.1/landing.html\"}}");
        PlakAdBean bean = new PlakAdBean(new AdRequestInfo("plak-app", "express-1", "1101", "req-ex",
                System.currentTimeMillis(), 1, 0, 14, new JSONArray()), json);
        BeanFileCache.saveToFile(bean);
        AdMediaInfo media = new AdMediaInfo();
        media.setWidth(1);
        media.setText("1101");
        AdRequest request = new AdRequest(3).setAdSpace(new TorchAdSpace("express-1")).setSlotIndex(14).setMediaInfo(media);
        request.setListener(new StrategyConfig.SpaceConfig("1101"));
        ApiSemiNativeActAdapter semi = new ApiSemiNativeActAdapter(request, new WeakReference<>(activity),
                new TorchNativeAd(new AppAd(new StrategyConfig.SpaceConfig("1101"), bean)), new TorchVideoOption.Builder().build());
        TorchExpressAd ad = new TorchExpressAd(activity, semi);
        ad.setInteractionListener(new TorchExpressInteractionListener<TorchExpressAd>() {
            @Override
            public void onAdClick(TorchExpressAd a) {
                told.add("click");
            }

            @Override
            public void onAdShow(TorchExpressAd a) {
                told.add("show");
            }
        });
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        View view = ad.getExpressView();
        host.addView(view);

        // Show mode 10: the big image template, with the ad's description and source.
        assertEquals("A template ad", ((TextView) view.findViewById(R.id.torch_item_ad_title)).getText().toString());
        assertEquals("Own \u5e7f\u544a", ((TextView) view.findViewById(R.id.torch_item_ad_source)).getText().toString());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.torch_item_ad_download).getVisibility());
        // The exposure check polls every 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return told.contains("show");
            }
        });

        view.findViewById(R.id.torch_item_delete_btn).performClick();
        assertNull(view.getParent());
        assertTrue(host.getChildCount() == 0);
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return closeReported();
            }
        });
    }
}
