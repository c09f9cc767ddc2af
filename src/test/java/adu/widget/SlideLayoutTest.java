package adu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideLayoutTest {

    @Test
    public void aDragPastAThirdOfTheWidthSlidesTheBannerAwayAndAShorterOneSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        SlideLayout layout = new SlideLayout(activity);
        View banner = new View(activity);
        banner.setClickable(true);
        layout.addView(banner, new RelativeLayout.LayoutParams(300, 50));
        parent.addView(layout, new FrameLayout.LayoutParams(300, 50));
        activity.setContentView(parent);
        layout.setSlideEnable(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, layout.getWidth());

        drag(layout, 90);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(parent, layout.getParent());
        assertEquals(0f, layout.getTranslationX(), 0f);

        drag(layout, -120);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(layout.getParent());
    }

    private static void drag(View view, float dx) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 25, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150 + dx / 2, 25, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 150 + dx, 25, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 150 + dx, 25, 0));
    }
}
