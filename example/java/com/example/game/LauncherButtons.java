package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import com.fenvozo.auth.StoveAppProvider;
import com.fenvozo.stub.LauncherRoutes;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The platform's launcher app on the device, which the example plays (it can't run here). launcher.install makes it
 * installed: an activity answering mstove://slogin, entered in Robolectric's package manager (launcher.install:off
 * removes it). launcher:ANSWER signs in with the SDK's StoveAppProvider (a player new to the game is registered with
 * the terms for sign-up, as GoogleSteamAppleButtons.signIn does); launcher.answer:ANSWER answers the request of the
 * SDK's screen, after the login screen's row was tapped. The launcher answers the request of the SDK's AuthActivity:
 * ANSWER is the account signed in there (return_code 0 and an authorization code that the stand-in issued for that
 * account and the request's challenge), "close" (1001: the player closes it) or CODE/MESSAGE (an error answer).
 */
final class LauncherButtons {
    private LauncherButtons() {}

    static final ComponentName LAUNCHER = new ComponentName("com.example.launcher", "com.example.launcher.SignIn");

    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        a.put("launcher.install", (g, in) -> {
            if (in.equals("off")) shadowOf(g.getPackageManager()).removeActivity(LAUNCHER);
            else {
                IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                filter.addDataScheme("mstove");
                shadowOf(g.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
                shadowOf(g.getPackageManager()).addIntentFilterForActivity(LAUNCHER, filter);
            }
            g.report("launcher.install", "installed " + StoveAppProvider.isInstalled(g));
        });
        a.put("launcher", (g, in) -> GoogleSteamAppleButtons.signIn(g, "launcher", new StoveAppProvider(), in));
        a.put("launcher.answer", (g, in) -> {
            boolean answered = false;
            for (ActivityController<? extends Activity> c : new ArrayList<>(AuthUIButtons.screens)) answered |= answer(c.get(), in);
            if (answered) AuthUIButtons.settle(g, "launcher.answer");
            else g.report("launcher.answer", "no request to the launcher on " + AuthUIButtons.screen());
        });
    }

    /** The launcher's answer to the request that the SDK's screen sent it, if there is one. */
    static boolean answer(Activity screen, String answer) {
        if (!screen.getClass().getSimpleName().equals("AuthActivity")) return false;
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        if (request == null || !"mstove".equals(request.intent.getScheme())) return false;
        Intent data = new Intent();
        String[] error = answer.split("/", 2);
        if (answer.isEmpty() || answer.equals("close")) data.putExtra("return_code", 1001);
        else if (error.length == 2 && error[0].matches("\\d+")) data.putExtra("return_code", Integer.parseInt(error[0])).putExtra("return_message", error[1]);
        else try {
            String challenge = new JSONObject(request.intent.getData().getQueryParameter("authorization")).getString("tempcode");
            data.putExtra("return_code", 0).putExtra("authcode", LauncherRoutes.authorize(answer, challenge));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data);
        return true;
    }
}
