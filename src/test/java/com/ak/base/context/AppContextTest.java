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
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    @Before
    public void freshContext() throws Exception {
        TestSupport.freshContext();
    }

    @Test
    public void execute2AndShowToastRunOnTheMainThread() throws Exception {
        final AtomicReference<Looper> ranOn = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                AppContext.execute2(new Runnable() {
                    @Override
                    public void run() {
                        ranOn.set(Looper.myLooper());
                    }
                });
                AppContext.showToast("saved");
            }
        });
        worker.start();
        worker.join();
        assertNull(ranOn.get());
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ranOn.get() != null && ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertSame(Looper.getMainLooper(), ranOn.get());
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        final AtomicReference<Looper> inline = new AtomicReference<>();
        AppContext.execute2(new Runnable() {
            @Override
            public void run() {
                inline.set(Looper.myLooper());
            }
        });
        assertSame(Looper.getMainLooper(), inline.get());
    }
}
