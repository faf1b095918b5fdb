package app.sensor;

/** The gyroscope listener's configuration: RHNativeWrapper.Start makes it with 7 and SensorEventHandler keeps it. */
public final class SensorConfig {
    public final int value;

    public SensorConfig(int value) {
        this.value = value;
    }
}
