/*
 * Registers the security buttons on one shared RHNativeWrapper, rh. Most go through add, which
 * turns a thrown exception into "error: …" text reported under the button's name. rh-alert is put
 * directly, because its report is made later from the main looper.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.fenvozo.security.RHAssetManager;
import com.fenvozo.security.RHFileInputStream;
import com.fenvozo.security.RHFileOutputStream;
import com.security.rhcore.RHNativeWrapper;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game's buttons for the security layer (RHNativeWrapper over the native library rhcore, protected assets and files). */
final class SecurityButtons {
    /**
     * Unlike an Action, a Call returns a value and may throw checked exceptions, such as the
     * stream I/O of rh-asset and rh-file.
     */
    interface Call { Object run(GameActivity game, String input) throws Exception; }

    static final RHNativeWrapper rh = new RHNativeWrapper();

    static void put(Map<String, GameActivity.Action> a) {
        add(a, "rh-start", (g, in) -> rh.Start(g, g.getAssets(), in.isEmpty() ? "game" : in, null) + ", native: " + rh.GCS());
        add(a, "rh-touch", (g, in) -> {
            long now = SystemClock.uptimeMillis();
            // Input is "X,Y", defaulting to 120,340. The event is a single ACTION_DOWN whose down
            // and event times are both now, and it is recycled once STE has returned.
            String[] xy = (in.isEmpty() ? "120,340" : in).split(",");
            MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
            rh.STE(e);
            e.recycle();
            return rh.GCS();
        });
        add(a, "rh-pause", (g, in) -> rh.Pause() + ", native: " + rh.GCS());
        add(a, "rh-resume", (g, in) -> rh.Resume() + ", flags " + rh.GUS());
        add(a, "rh-asset", (g, in) -> {
            // Empty input opens protected.dat. The asset is read whole, decoded as UTF-8 and
            // trimmed.
            try (InputStream s = new RHAssetManager(g.getAssets()).open(in.isEmpty() ? "protected.dat" : in)) {
                byte[] b = s.readAllBytes();
                return b.length + " bytes: " + new String(b, StandardCharsets.UTF_8).trim();
            }
        });
        add(a, "rh-file", (g, in) -> {
            // The bytes go to protected.bin in the files directory through RHFileOutputStream and
            // come back through RHFileInputStream. Arrays.equals then checks that the round trip
            // gives the same bytes.
            byte[] data = (in.isEmpty() ? "save slot 1: 4200 coins" : in).getBytes(StandardCharsets.UTF_8);
            File f = new File(g.getFilesDir(), "protected.bin");
            try (RHFileOutputStream out = new RHFileOutputStream(f)) { out.write(data); }
            byte[] back;
            try (RHFileInputStream s = new RHFileInputStream(f)) { back = s.readAllBytes(); }
            return "wrote " + data.length + " bytes to " + f.getName() + ", read back " + back.length + ", same bytes: " + Arrays.equals(data, back);
        });
        // The stand-in reports a finding on SUI("alert:MESSAGE"); the alert runnable then runs on the main looper.
        // The game reads the dialog back through Robolectric to print it, then presses its button.
        a.put("rh-alert", (g, in) -> {
            String message = in.isEmpty() ? "cheat tool found" : in;
            boolean ok = rh.SUI("alert:" + message);
            // This runnable is posted to the main looper after SUI returns, so it runs after work
            // already queued there. The report is posted once more so it runs after what the
            // button click queued, and isFinishing then shows that click's effect.
            new Handler(Looper.getMainLooper()).post(() -> {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                String shown = d != null && d.isShowing() ? "dialog '" + shadowOf(d).getMessage() + "' shown, OK pressed" : "no dialog";
                if (d != null) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                new Handler(Looper.getMainLooper()).post(() ->
                        g.report("rh-alert", ok + ", " + shown + ", game finishing " + g.isFinishing()));
            });
        });
    }

    /**
     * Wraps a Call as an Action under the given name. Any Exception from the call becomes the text
     * reported in place of a result.
     */
    static void add(Map<String, GameActivity.Action> a, String name, Call c) {
        a.put(name, (g, in) -> {
            Object r;
            try { r = c.run(g, in); } catch (Exception e) { r = "error: " + e; }
            g.report(name, r);
        });
    }
}
