package com.alibaba.security.cloud.build;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    private SensorEvent event(float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, z}).build();
    }

    @Test
    public void aShakeIsReportedOnceAfterHalfASecondOfStillness() throws Exception {
        final int[] shakes = {0};
        ShakeDetector detector = new ShakeDetector(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                shakes[0]++;
            }
        });
        detector.onSensorChanged(event(0, 0, 9));
        detector.onSensorChanged(event(1, 0, 9));
        detector.onSensorChanged(event(1, 0, 9));
        Thread.sleep(600);
        detector.onSensorChanged(event(1, 0, 9));
        // small moves are no shake
        assertEquals(0, shakes[0]);
        detector.onSensorChanged(event(6, 0, 9));
        detector.onSensorChanged(event(6, 0, 9));
        assertEquals(0, shakes[0]);
        Thread.sleep(600);
        detector.onSensorChanged(event(6, 0, 9));
        assertEquals(1, shakes[0]);
        Thread.sleep(600);
        detector.onSensorChanged(event(6, 0, 9));
        assertEquals(1, shakes[0]);
    }
}
