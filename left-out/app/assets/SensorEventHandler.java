package app.assets;

import app.crash.CrashGuard;
import app.dispatch.Dispatcher;
import app.sensor.SensorConfig;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.security.rhcore.RHNativeWrapper;

/**
 * Sensor listener with two modes chosen by the constructor: mode 0 copies
 * gyroscope readings into {@link RHNativeWrapper}; mode 1 calls the
 * {@link Dispatcher} stored in {@link #target} when the acceleration magnitude
 * exceeds {@link #THRESHOLD_G}.
 */
public final class SensorEventHandler implements SensorEventListener {

    /** 0 = gyroscope forwarding, otherwise acceleration threshold. */
    public final int mode;

    /** The {@link SensorConfig} in mode 0; the {@link Dispatcher} (set by the caller) in mode 1. */
    public Object target;

    /**
     * Mode 1 starts with no target, and onSensorChanged returns early until the caller sets a
     * Dispatcher.
     */
    public SensorEventHandler() {
        this.mode = 1;
    }

    public SensorEventHandler(SensorConfig sensorConfig) {
        this.mode = 0;
        this.target = sensorConfig;
    }

    /** Acceleration magnitude, in multiples of standard gravity, that triggers the dispatcher. */
    private static final double THRESHOLD_G = 2.3;

    private void ignoreAccuracy(Sensor sensor, int accuracy) {}

    @Override public void onSensorChanged(SensorEvent event) {
        if (mode == 0) {
            // Only gyroscope events are copied. The three axes go into static fields, so each
            // reading overwrites the previous one for every instance.
            if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) return;
            RHNativeWrapper.c = event.values[0];
            RHNativeWrapper.d = event.values[1];
            RHNativeWrapper.e = event.values[2];
            return;
        }
        if (CrashGuard.isCrashing(this)) return;
        try {
            Dispatcher dispatcher = (Dispatcher) target;
            if (dispatcher == null) return;
            // Dividing by standard gravity gives multiples of g, and a device at rest reads about
            // 1. For example, (0, 0, 25.0) m/s² is about 2.55 g and exceeds the 2.3 threshold.
            double ax = event.values[0] / SensorManager.GRAVITY_EARTH;
            double ay = event.values[1] / SensorManager.GRAVITY_EARTH;
            double az = event.values[2] / SensorManager.GRAVITY_EARTH;
            double g = Math.sqrt(az * az + (ay * ay + ax * ax));
            if (g > THRESHOLD_G) {
                dispatcher.initializeSdkOnce();
            }
        } catch (Throwable e) {
            CrashGuard.handleThrowable(e, this);
        }
    }

    /** Accuracy changes are not used in either mode. */
    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
