package com.alibaba.security.biometrics.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.security.biometrics.LivenessListener;
import com.alibaba.security.biometrics.ALBiometricsRuntime;
import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.params.ALBiometricsParams;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.ak.base.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BiometricsComponentTest {

    /** What the session listener heard. */
    public static class Listener implements LivenessListener {
        public ALBiometricsResult success;
        public Integer finishCode;
        public final List<String> codes = new ArrayList<String>();

        @Override
        public void onSuccess(ALBiometricsResult result) {
            success = result;
        }

        @Override
        public void onFinish(int resultCode) {
            finishCode = resultCode;
        }

        @Override
        public void onLogRecord(Bundle record) {
            codes.add(record.getString("code"));
        }
    }

    public Listener listener;
    public ALBiometricsParams params;

    @Before
    public void setUp() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        params = new ALBiometricsParams();
        params.actions = new ABDetectType[]{ABDetectType.BLINK, ABDetectType.MOUTH};
        listener = new Listener();
        ALBiometricsRuntime.I_ABManager = new ALBiometricsRuntime(params, listener);
        RetryConfigHolder.config.started = false;
        RetryConfigHolder.config.retryTimes = 0;
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
        ComponentManager.release();
        ALBiometricsRuntime.I_ABManager = null;
    }

    /**
     * An NV21 frame: a face (a bright box of the given luma) on black, with dark eyes and mouth
     * when open.
     */
    public static byte[] frame(int width, int height, int luma, boolean eyesOpen, boolean mouthOpen) {
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, width * height, data.length, (byte) 128);
        int left = width / 4;
        int top = height / 6;
        int boxW = width / 2;
        int boxH = height * 2 / 3;
        fill(data, width, left, top, left + boxW, top + boxH, luma);
        if (eyesOpen) {
            fill(data, width, left + boxW * 15 / 100, top + boxH / 4, left + boxW * 35 / 100, top + boxH * 2 / 5, 20);
            fill(data, width, left + boxW * 65 / 100, top + boxH / 4, left + boxW * 85 / 100, top + boxH * 2 / 5, 20);
        }
        if (mouthOpen) {
            fill(data, width, left + boxW * 35 / 100, top + boxH * 7 / 10, left + boxW * 65 / 100, top + boxH * 85 / 100, 20);
        }
        return data;
    }

    private static void fill(byte[] data, int width, int x0, int y0, int x1, int y1, int luma) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                data[y * width + x] = (byte) luma;
            }
        }
    }

    public static BiometricsComponent component() {
        return ComponentManager.getComponent(BiometricsComponent.class);
    }

    /** Hands a frame to the screen's camera and lets the main looper run. */
    public static void send(byte[] data) {
        FrontCameraController camera = (FrontCameraController) component().presenter.camera.delegate;
        shadowOf(camera.camera).invokePreviewCallback(data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static byte[] face(int luma, boolean eyesOpen, boolean mouthOpen) {
        FrontCameraController camera = (FrontCameraController) component().presenter.camera.delegate;
        return frame(camera.previewWidth, camera.previewHeight, luma, eyesOpen, mouthOpen);
    }

    /** Runs the two actions: a blink, then an open mouth, each shown on the screen first. */
    public static void doActions(final LivenessActivity activity) throws Exception {
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "Blink".equals(activity.view.actionWidget.actionText.getText().toString());
            }
        });
        send(face(150, true, false));
        send(face(150, false, false));
        // the next action shows a second after the last one
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "Open your mouth".equals(activity.view.actionWidget.actionText.getText().toString());
            }
        });
        send(face(150, true, true));
    }

    /**
     * Reflect: three steady faces start it and the screen lights up; a face of luma 230 then
     * follows the light.
     */
    public static void startReflect() {
        send(face(150, true, false));
        send(face(150, true, false));
        send(face(150, true, false));
    }

    @Test
    public void livenessPassesThroughActionsAndReflectThenFailsAReflectWithoutLight() throws Exception {
        ActivityController<LivenessActivity> controller = Robolectric.buildActivity(LivenessActivity.class).setup();
        final LivenessActivity activity = controller.get();
        Camera camera = ((FrontCameraController) component().presenter.camera.delegate).camera;
        assertTrue(shadowOf(camera).isPreviewing());
        doActions(activity);
        startReflect();
        assertEquals(View.VISIBLE, activity.view.reflectLight.getVisibility());
        send(face(230, true, false));
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listener.success != null;
            }
        });
        ALBiometricsResult result = listener.success;
        assertEquals(2, result.getAs().size());
        assertEquals(1, result.getAs().get(1).getIs().size());
        assertNotNull(result.getQi().getBf());
        assertNotNull(result.getLi().getP());
        assertEquals(0, result.getReflectResult());
        assertNull(listener.finishCode);
        assertTrue(listener.codes.contains("10039"));
        assertTrue(listener.codes.contains("10040"));
        assertTrue(listener.codes.contains("10031"));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        controller.pause().stop().destroy();

        // a second session whose face does not follow the light fails the reflect step
        listener.codes.clear();
        listener.success = null;
        controller = Robolectric.buildActivity(LivenessActivity.class).setup();
        final LivenessActivity second = controller.get();
        doActions(second);
        for (int i = 0; i < 10 && second.view.errorPanel.getVisibility() != View.VISIBLE; i++) {
            send(face(150, true, false));
        }
        assertEquals(View.VISIBLE, second.view.errorPanel.getVisibility());
        assertEquals(1061, second.view.errorCode);
        assertEquals(1, second.getSharedPreferences("reflect", 0).getInt("abrpft", 0));
        assertNull(listener.finishCode);
        second.view.backButton.performClick();
        assertEquals(Integer.valueOf(1061), listener.finishCode);
        assertNull(listener.success);
        assertTrue(second.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void pauseShowsTheInterruptAndRetriesStopAtTheLimit() throws Exception {
        params.retryThreshold = 1;
        ActivityController<LivenessActivity> controller = Robolectric.buildActivity(LivenessActivity.class).setup();
        LivenessActivity activity = controller.get();
        FrontCameraController camera = (FrontCameraController) component().presenter.camera.delegate;
        Camera opened = camera.camera;
        controller.pause();
        assertTrue(shadowOf(opened).isReleased());
        assertEquals(10004, activity.view.errorCode);
        // coming back keeps the error screen and leaves the camera closed
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(camera.camera);
        assertTrue(listener.codes.contains("10029"));
        // the first retry detects again
        activity.view.retryButton.performClick();
        assertNotNull(camera.camera);
        assertEquals(View.GONE, activity.view.errorPanel.getVisibility());
        controller.pause().resume();
        // the second one is past the limit
        activity.view.retryButton.performClick();
        assertEquals(1070, activity.view.errorCode);
        assertNull(camera.camera);
        assertEquals(View.GONE, activity.view.retryButton.getVisibility());
        activity.view.backButton.performClick();
        assertEquals(Integer.valueOf(1070), listener.finishCode);
        controller.pause().stop().destroy();
        // a new screen of the business shows the limit at once, with no camera
        controller = Robolectric.buildActivity(LivenessActivity.class).setup();
        assertEquals(1070, controller.get().view.errorCode);
        assertFalse(component().presenter.camera.isRunning());
        controller.pause().stop().destroy();
    }

    @Test
    public void backWhileDetectingAsksWithTheConfirmDialog() throws Exception {
        ActivityController<LivenessActivity> controller = Robolectric.buildActivity(LivenessActivity.class).setup();
        LivenessActivity activity = controller.get();
        BiometricsPresenter presenter = component().presenter;
        activity.view.backButton.performClick();
        Dialog dialog = presenter.leaveDialog.dialog;
        assertTrue(dialog.isShowing());
        TextView content = (TextView) dialog.findViewById(R.id.abfl_dialog_content_text);
        assertEquals("Leave the face check?", content.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.ab_face_dialog_content), content.getCurrentTextColor());
        // "Stay" closes the dialog and the check goes on
        Button negative = (Button) dialog.findViewById(R.id.abfl_dialog_negative_btn);
        assertEquals("Stay", negative.getText().toString());
        negative.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(presenter.camera.isRunning());
        // "Leave" ends the session as cancelled
        activity.view.backButton.performClick();
        Dialog second = presenter.leaveDialog.dialog;
        second.findViewById(R.id.abfl_dialog_positive_btn).performClick();
        assertFalse(second.isShowing());
        assertEquals(Integer.valueOf(10005), listener.finishCode);
        assertFalse(presenter.camera.isRunning());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theBackKeyWhileDetectingAsksAsTheBackButtonDoes() {
        ActivityController<LivenessActivity> controller = Robolectric.buildActivity(LivenessActivity.class).setup();
        LivenessActivity activity = controller.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(component().presenter.leaveDialog.dialog.isShowing());
        assertNull(listener.finishCode);
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedReflectAfterTooManyEarlierOnesPassesWithItsAdjustCode() throws Exception {
        params.reflectPrevFailThreshold = 2;
        ActivityController<LivenessActivity> controller = Robolectric.buildActivity(LivenessActivity.class).setup();
        LivenessActivity activity = controller.get();
        activity.getSharedPreferences("reflect", 0).edit().putInt("abrpft", 2).commit();
        doActions(activity);
        for (int i = 0; i < 10 && listener.success == null; i++) {
            send(face(150, true, false));
        }
        assertEquals(1, listener.success.getReflectResult());
        assertEquals(401, listener.success.getReflectAdjustCode());
        assertEquals(3, listener.success.getReflectPrevFailTimes());
        assertEquals(0, activity.getSharedPreferences("reflect", 0).getInt("abrpft", -1));
        controller.pause().stop().destroy();
    }
}
