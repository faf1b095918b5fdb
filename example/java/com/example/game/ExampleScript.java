package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import com.fenvozo.base.sharedPrefrences.StoveSharedPrefrencesKt;
import com.fenvozo.stub.AccountRoutes;
import com.fenvozo.stub.Backend;
import com.fenvozo.stub.ConstantsRoutes;
import com.fenvozo.stub.EmailRoutes;
import com.fenvozo.stub.GuardRoutes;
import com.fenvozo.stub.IapRoutes;
import com.fenvozo.auth.Auth;
import com.fenvozo.base.constants.Constants;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the example's driver, started by ExampleMain. It starts the backend stand-in, opens the game and
 * plays the steps of -Dsteps (space separated):
 *   NAME or NAME:INPUT   type INPUT (_ for a space) into the text box, press the button NAME, wait for its result
 *   png:FILE             save the screen as a PNG
 *   stand-in:NAME=VALUE  set the backend stand-in (maintenance=on|off, update=ENFORCE_UPDATE|none, whitelist=DEVICE_ID,
 *                        region=vn|global, play-limit=SECONDS, failing=on|off, dormant-after=SECONDS without a sign-in,
 *                        verified=EMAIL (the member verified its address), signup-captcha=on|off (member sign-ups
 *                        need a captcha answer; a wrong one is refused with 49703),
 *                        game-log-batch=COUNT, latency-chance=PERCENT, voided=COUNT purchases of the signed-in member
 *                        refunded)
 */
@RunWith(ExampleRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleScript {
    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "").trim();
        try (Backend backend = Backend.start();
             ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup()) {
            GameActivity game = c.get();
            idle();
            // -Dexample.drop=NAME,... starts the game without those meta-data of its manifest
            Bundle meta = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
            for (String name : System.getProperty("example.drop", "").split(",")) if (meta != null) meta.remove(name.trim());
            System.out.println("> started " + game.getLocalClassName() + ", backend stand-in at " + backend.url());
            // The SDK's constants cache names the constants host: point it at the stand-in, through the SDK's own API.
            StoveSharedPrefrencesKt.set(game.getSharedPreferences("com.fenvozo.base.constants", 0), game, "constants",
                new JSONObject().put("constants_url", backend.url()).toString());
            for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
                String name = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
                String input = step.contains(":") ? step.substring(step.indexOf(':') + 1).replace('_', ' ') : "";
                if (name.equals("stand-in") && input.startsWith("failing=")) {
                    backend.failing = input.equals("failing=on");
                    System.out.println("> stand-in: " + (backend.failing ? "every route answers 500" : "routes answer"));
                    continue;
                }
                if (name.equals("stand-in") && input.startsWith("verified=")) {
                    EmailRoutes.current.verified(input.substring(input.indexOf('=') + 1));
                    continue;
                }
                if (name.equals("stand-in") && input.startsWith("signup-captcha=")) {
                    GuardRoutes.current.signUpCaptcha = input.endsWith("=on");
                    continue;
                }
                if (name.equals("stand-in") && input.startsWith("dormant-after=")) {
                    AccountRoutes.dormantAfterSeconds = Long.parseLong(input.substring(input.indexOf('=') + 1));
                    continue;
                }
                if (name.equals("stand-in") && input.startsWith("voided=")) {
                    // the back office: purchases of the signed-in member delivered then refunded
                    IapRoutes.current.voidPurchases(Auth.getAccessToken().getUser().getMemberNumber(), Constants.INSTANCE.get("service_id", ""),
                        Integer.parseInt(input.substring(input.indexOf('=') + 1)));
                    continue;
                }
                if (name.equals("stand-in")) {
                    ConstantsRoutes.set(input.substring(0, input.indexOf('=')), step.substring(step.indexOf('=') + 1)); // as written: settings keep their '_'
                    continue;
                }
                if (name.equals("png")) {
                    png(game.getWindow().getDecorView(), input);
                    continue;
                }
                if (!game.buttons.containsKey(name)) throw new IllegalArgumentException("no button '" + name + "'");
                game.input.setText(input);
                game.buttons.get(name).performClick();
                long end = System.currentTimeMillis() + 90_000;
                while (game.pending > 0 && System.currentTimeMillis() < end) {
                    idle();
                    Thread.sleep(20);
                }
                if (game.pending > 0) throw new IllegalStateException("no result for '" + step + "'");
            }
        }
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void png(View v, String file) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("  wrote " + file + " (" + b.getWidth() + "x" + b.getHeight() + ")");
    }
}
