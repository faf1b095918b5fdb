/*
 * Checks RHNativeWrapper with the rhcore library loaded in the sandbox. Start passes an argument,
 * the ADB setting flags and the locale, which GCS reports back, and Resume reads the flags again.
 * Gyroscope events and touches reach the wrapper. An alert from the library is shown as a dialog
 * only after Start has given it an activity, and the dialog's button finishes that activity.
 */
package com.security.rhcore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import com.fenvozo.ProjectRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/** Loads rhcore: every such test class keeps the example's sandbox configuration (SDK 35, NATIVE graphics). */
@RunWith(ProjectRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RHNativeWrapperTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final RHNativeWrapper rh = new RHNativeWrapper();

    /**
     * Writes the USB and wireless ADB switches into Settings.Global; the flags reported in these
     * tests follow these values.
     */
    void adb(int usb, int wifi) {
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, usb);
        Settings.Global.putInt(activity.getContentResolver(), "adb_wifi_enabled", wifi);
    }

    @Test
    public void startGivesFlagsAndLocaleToTheLibraryAndResumeReadsFlagsAgain() {
        adb(1, 1);
        assertTrue(rh.Start(activity, activity.getAssets(), "t", null));
        // USB and wireless both on give flags=3, and the locale follows the sandbox's en_US.
        assertTrue(rh.GCS(), rh.GCS().startsWith("arg=t flags=3 locale=en_US"));
        assertTrue(rh.Pause());
        adb(0, 1);
        // With USB switched off after Pause, Resume reports 2, so it reads the settings afresh
        // rather than keeping the value from Start.
        assertTrue(rh.Resume());
        assertEquals(2, rh.GUS());
    }

    @Test
    public void gyroscopeReadingsReachTheWrapper() {
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The sensor is added before Start, so it exists when the wrapper is started.
        shadowOf(sm).addSensor(gyro);
        rh.Start(activity, activity.getAssets(), "t", null);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, new float[] {1f, 2f, 3f}).build());
        assertEquals(3f, RHNativeWrapper.e, 0f);
    }

    @Test
    public void touchesReachTheLibrary() {
        rh.Start(activity, activity.getAssets(), "t", null);
        // A down event at 10, 20 appears in GCS as last=0@10,20, where 0 is ACTION_DOWN's value.
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0);
        rh.STE(e);
        assertTrue(rh.GCS(), rh.GCS().contains("last=0@10,20"));
    }

    @Test
    public void alertFromTheLibraryShowsTheMessageAndItsButtonClosesTheGame() {
        // Before Start there is no activity to show a dialog on, so the message is only kept in
        // alertMessage.
        rh.AlertCallBack(2, "quiet", false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("quiet", rh.alertMessage);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        rh.Start(activity, activity.getAssets(), "t", null);
        // The dialog that follows shows found, the text after alert:.
        assertTrue(rh.SUI("alert:found"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("found", shadowOf(d).getMessage().toString());
        // Pressing the positive button finishes the activity given to Start.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
