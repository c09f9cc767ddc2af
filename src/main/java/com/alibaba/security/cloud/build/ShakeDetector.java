/*
 * Detects shakes from accelerometer events. Each reading is cut to whole numbers and compared with
 * the previous one; a change above 1.4 puts the detector in state 2 (shaking). The first calm
 * reading after shaking records the time and arms the detector. onShake fires on a later calm
 * reading more than 500 ms after that time, once per arming. Setting disabled clears the readings,
 * the state and the armed flag.
 */
package com.alibaba.security.cloud.build;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.util.Calendar;

/**
 * 摇一摇
 */

public class ShakeDetector {

    public long lastTime = 0;
    public boolean disabled = false;
    public boolean armed = false;
    public int lastX;
    public int lastY;
    public int lastZ;
    /** 状态：0:尚无数据 1:静止 2:摇动中 */
    public int state = 0;

    public Calendar c;

    public ShakeListener listener;


    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Events with no sensor, or from sensors other than the accelerometer, are ignored.
     */
    public void onSensorChanged(SensorEvent event) {

        Sensor sensor = event.sensor;
        if (sensor == null) return;
        // lastTime is not cleared here; state 0 makes the next reading set a new baseline.
        if (disabled) { //如果已经禁用
            state = 0;
            armed = false;
            this.lastX = 0;
            this.lastY = 0;
            this.lastZ = 0;

        } else {

            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                // The cast truncates toward zero: 9.8 becomes 9 and -0.7 becomes 0. Changes of 1
                // on two axes give sqrt(2) ≈ 1.414, which passes 1.4; a change of 1 on one axis
                // gives 1.0, which does not.
                int x = (int)event.values[SensorManager.DATA_X];
                int y = (int)event.values[SensorManager.DATA_Y];
                int z = (int)event.values[SensorManager.DATA_Z];
                c = Calendar.getInstance();
                long mTimeStamp = c.getTimeInMillis();
                int s = c.get(Calendar.SECOND);

                // The first reading after a start or reset only sets the baseline and the time.
                if (state != 0) {
                    int deltaX = Math.abs(this.lastX - x);
                    int deltaY = Math.abs(this.lastY - y);
                    int deltaZ = Math.abs(this.lastZ - z);

                    double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

                    if (delta > 1.4) {
                        state = 2; //设置状态为摇动中
                    } else {
                        // Each calm reading that follows shaking resets lastTime, so shaking again
                        // delays the trigger.
                        if (state == 2) {
                            lastTime = mTimeStamp;
                            armed = true;
                        }

                        // Armed by a calm reading at t=1000, a calm reading at 1300 does not fire,
                        // but one at 1600 does (600 > 500). Firing needs calm readings to keep
                        // arriving.
                        if (armed && mTimeStamp - lastTime > 500 && !disabled) { //在已经启动并且当间隔大于500ms，并且没有禁用的状态下出发
                            armed = false;
                            if (listener != null) {
                                listener.onShake();
                            }
                        }
                        state = 1;
                    }
                } else {
                    lastTime = mTimeStamp;
                    state = 1;
                }
                // The baseline moves on every accelerometer reading.
                this.lastX = x;
                this.lastY = y;
                this.lastZ = z;
            }

        }
    }

    /** 摇一摇回调接口 */
    public interface ShakeListener {
        void onShake();
    }
}
