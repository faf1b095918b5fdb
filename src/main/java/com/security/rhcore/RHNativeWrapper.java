/*
 * Bridges the app to the native rhcore library. Java methods gather device and environment signals
 * and pass them to native methods: locale, debugging, VPN and proxy flags, touch data, battery
 * level, screen size and gyroscope readings. Start must run first because it stores the static
 * activity. Until then, STE returns at once and getEnvironmentFlags returns 0. Static fields hold
 * state shared across instances, and AlertCallBack stores an alert message and hands work to the
 * main thread.
 */
package com.security.rhcore;

import app.assets.SensorEventHandler;

import runnables.RHRunnable;

import app.sensor.SensorConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.MotionEvent;

import rhcallback.RHCallback;

import java.util.Locale;
import java.util.UUID;

public class RHNativeWrapper {
    /**
     * Static and set by Start. While it is null, STE and getEnvironmentFlags return early.
     */
    public static Activity activity;

    /**
     * Forwarded unchanged to the native STE. As static floats they stay 0 until assigned.
     */
    public static float xDpi;
    public static float yDpi;
    public static float density;
    /** The latest gyroscope rates (x, y, z), written by SensorEventHandler. */
    public static float c, d, e;
    /**
     * Kept statically so a later Start can unregister the previous handler, and only one handler
     * feeds the gyroscope rates.
     */
    private static SensorManager gyroscopeSensorManager;
    private static SensorEventHandler gyroscopeListener;
    static {
        try {
            System.loadLibrary("rhcore");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String alertMessage = null;

    /**
     * A single catch swallows any failure, so the native Start is always called. Values gathered
     * before the failure are kept. For example, if the sensor lookup throws, country and language
     * are kept while attestationLocation stays an empty string.
     */
    public boolean Start(Activity inputactivity, final AssetManager manager, String arg, final RHCallback callback)
    {
        activity = inputactivity;
        String country = "";
        String language = "";
        String attestationLocation = "";
        int environmentFlags = 0;
        try
        {
            environmentFlags = getEnvironmentFlags();
            Locale primaryLocale = activity.getResources().getConfiguration().getLocales().get(0);

            country = primaryLocale.getCountry();
            language = primaryLocale.getLanguage();
            SensorConfig config = new SensorConfig(7);
            SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            SensorEventHandler gyroscopeEventHandler = new SensorEventHandler(config);
            if (gyroscopeListener != null)
            {
                gyroscopeSensorManager.unregisterListener(gyroscopeListener);
                gyroscopeListener = null;
            }
            // Without a gyroscope both statics stay null, so the next Start has nothing to
            // unregister.
            if(gyroscopeSensor!=null)
            {
                sensorManager.registerListener(gyroscopeEventHandler,gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
                gyroscopeSensorManager = sensorManager;
                gyroscopeListener = gyroscopeEventHandler;
            }

            // A fresh random UUID is generated on every Start.
            attestationLocation = UUID.randomUUID().toString();
        }
        catch (Exception e)
        {

        }

        return Start(inputactivity, manager, arg, environmentFlags, country, language, attestationLocation);
    }

    public native boolean Start(Activity inputactivity, final AssetManager manager, String arg, int environmentFlags, String country, String language, String attestationLocation);

    public native String GCS();

    public native boolean SUI(String eventCategory);

    public native boolean Pause();

    public boolean Resume() {
        // The flags are recomputed on each resume, so the native side sees the current settings.
        return Resume(getEnvironmentFlags());
    }

    public native boolean Resume(int environmentFlags);

    public native int GUS();

    public void STE(final MotionEvent event) {
        if (activity == null)
            return;
        try {
            // battery level
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver returns the sticky battery intent without registering
            // anything.
            Intent batteryStatus = activity.registerReceiver(null, ifilter);

            float batteryPercentage = 0;
            if (batteryStatus != null) {
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // level * 100 is computed in int before the float division. Level 45 and scale 100
                // give 45.0, and both extras missing give -100 / -1.0 = 100.0.
                batteryPercentage = level * 100 / (float) scale;
            }

            int width = 0;
            int height = 0;
            try {
                DisplayMetrics realMetrics = new DisplayMetrics();
                // Real metrics include the system bars. On failure, width and height stay 0.
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
                width = realMetrics.widthPixels;
                height = realMetrics.heightPixels;
            } catch (Exception e) {


            }

            final int index = event.getActionIndex();
            if (index >= 0) {
                final int pointerId = event.getPointerId(index);

                if (pointerId >= 0) {
                    // The raw getAction() value and the pointer id are passed, the id going into
                    // the parameter named pointerIndex. The event time is passed as duration.
                    STE(event.getAction(), pointerId, event.getX(index), event.getY(index), event.getPressure(index),
                            event.getEventTime(), event.getDeviceId(), event.getDevice(), event.getToolType(index),
                            batteryPercentage, xDpi, yDpi, RHNativeWrapper.density, width, height);
                }
            }
        } catch(Exception e){

            e.printStackTrace();
        }
    }

    public native void STE(int action, int pointerIndex, float x, float y, float pressure, long duration, int deviceId, InputDevice inputDevice, int toolType, float batteryPercentage, float xDpi, float yDpi, float density, int width, int height);

    // Bit flags: 1 = USB debugging, 2 = wireless debugging, 4 = VPN, 8 = HTTP proxy
    public static int getEnvironmentFlags() {

        // Each check runs in its own try, so one failing check leaves the other bits intact. ADB
        // enabled with an active VPN gives 1 | 4 = 5.
        if (activity == null)
            return 0;

        int result = 0;
        try
        {
            if (Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1)
                result = 1;

            if (Settings.Global.getInt(activity.getContentResolver(), "adb_wifi_enabled", 0) == 1)
                result |= 2;
        } catch(Exception e) {
        }

        try
        {
            boolean vpn = false;
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps != null)
            {
                vpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }

            if (vpn)
                result |= 4;

        } catch(Exception e) { }

        try
        {
            ConnectivityManager cm = activity.getApplicationContext().getSystemService(ConnectivityManager.class);
            // If getLinkProperties returns null, the exception is swallowed and bit 8 stays clear.
            ProxyInfo proxyInfo = cm.getLinkProperties(cm.getActiveNetwork()).getHttpProxy();
            if (proxyInfo != null)
                result |= 8;
        } catch(Exception e) { }

        return result;
    }

    public void AlertCallBack(int alertType, String message,boolean isActive, boolean hasVpn)
    {
        alertMessage = message;
        if (isActive)
        {
            // Posting with zero delay on the main looper runs RHRunnable on the UI thread after
            // its current work. Only message and isActive affect what happens here.
            new Handler(Looper.getMainLooper()).postDelayed(new RHRunnable(24, this), 0);
        }

    }


}
