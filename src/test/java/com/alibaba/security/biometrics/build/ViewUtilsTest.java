package com.alibaba.security.biometrics.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;

import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void eachActionShowsItsGuideAnimationAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] cases = {
                {ABDetectType.BLINK, R.drawable.face_guide_blink_anim, "Blink"},
                {ABDetectType.MOUTH, R.drawable.face_guide_mouth_anim, "Open your mouth"},
                {ABDetectType.YAW, R.drawable.face_guide_yaw_anim, "Turn your head left or right"},
                {ABDetectType.YAW_LEFT, R.drawable.face_guide_yaw_anim, "Turn your head left"},
                {ABDetectType.YAW_RIGHT, R.drawable.face_guide_yaw_anim, "Turn your head right"},
                {ABDetectType.PITCH_UP, R.drawable.face_guide_pitch_anim, "Raise your head"},
                {ABDetectType.PITCH_DOWN, R.drawable.face_guide_pitch_anim, "Lower your head"},
                {ABDetectType.BLINK_STILL, R.drawable.face_guide_blink_anim, "Blink"},
        };
        for (Object[] c : cases) {
            DetectActionWidget widget = new DetectActionWidget(activity);
            widget.showAction(0, (ABDetectType) c[0]);
            shadowOf(Looper.getMainLooper()).idle();
            AnimationDrawable guide = (AnimationDrawable) widget.guideImage.getDrawable();
            assertEquals(c[0].toString(), ((Integer) c[1]).intValue(), shadowOf(guide).getCreatedFromResId());
            assertTrue(guide.isRunning());
            assertEquals(c[2], widget.actionText.getText().toString());
        }
        // no action: no guide and no text
        DetectActionWidget widget = new DetectActionWidget(activity);
        widget.showAction(0, ABDetectType.AIMLESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(widget.guideImage.getDrawable());
        assertEquals("", widget.actionText.getText().toString());
    }
}
