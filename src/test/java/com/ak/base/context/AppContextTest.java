package com.ak.base.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.ak.base.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    @Before
    public void freshContext() throws Exception {
        TestSupport.freshContext();
    }

    @Test
    public void execute2AndShowToastRunOnTheMainThread() throws Exception {
        AtomicReference<Looper> ranOn = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            AppContext.execute2(() -> ranOn.set(Looper.myLooper()));
            AppContext.showToast("saved");
        });
        worker.start();
        worker.join();
        assertNull(ranOn.get());
        TestSupport.until(() -> ranOn.get() != null && ShadowToast.getTextOfLatestToast() != null);
        assertSame(Looper.getMainLooper(), ranOn.get());
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        AtomicReference<Looper> inline = new AtomicReference<>();
        AppContext.execute2(() -> inline.set(Looper.myLooper()));
        assertSame(Looper.getMainLooper(), inline.get());
    }
}
