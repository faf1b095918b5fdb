package app.assets;

import app.sensor.SensorConfig;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.security.rhcore.RHNativeWrapper;

/**
 * Sensor listener, mode 0: copies gyroscope readings into {@link RHNativeWrapper}. Mode 1 (a library's shake
 * detector merged into this class, reached by nothing of ours) stays in left-out/app/assets/SensorEventHandler.java.
 */
public final class SensorEventHandler implements SensorEventListener {

    /** 0 = gyroscope forwarding, otherwise acceleration threshold. */
    public final int mode;

    /** The {@link SensorConfig} in mode 0. */
    public Object target;

    public SensorEventHandler(SensorConfig sensorConfig) {
        this.mode = 0;
        this.target = sensorConfig;
    }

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
    }

    /** Accuracy changes are not used in either mode. */
    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
