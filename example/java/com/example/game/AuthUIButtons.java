package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.GuestProvider;
import com.fenvozo.auth.ui.AuthUI;
import com.fenvozo.auth.ui.email.EmailProvider;
import com.fenvozo.auth.ui.email.JavaScriptInterface;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;
import com.fenvozo.stub.GuardRoutes;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import kotlin.Unit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's buttons for the SDK's sign-in screens: ui.login opens the login screen (guest and ID/password rows);
 * ui.account opens the manage-account screen; ui.tap:TEXT taps the view of the SDK's screen (or its alert) showing TEXT or with that id name; ui.back presses
 * Back there; ui.terms[:required] is the terms page agreeing to all (or only the required) terms; ui.error:CODE
 * hands the game a server error CODE for OperationUI, ui.error:login the failure of the ID/password sign-in;
 * ui.result waits for what the game's listener got; ui.png:FILE saves the SDK's screen. Each step prints what the
 * screen shows. Here the example also plays the system: it opens the activities the SDK starts and destroys those
 * that finish.
 */
final class AuthUIButtons {
    private AuthUIButtons() {}

    static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    static volatile String result;
    static boolean starting;

    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        // The game's sign-in methods on the SDK's screens: guest and email (the SDK's email screens).
        AuthUI.setProviders(context, List.of(new GuestProvider(), new EmailProvider()));
        a.put("ui.login", (g, in) -> {
            result = null;
            AuthUI.login(g, (r, t) -> { result = t == null ? r.toString() : describe(t); return Unit.INSTANCE; });
            settle(g, "ui.login");
        });
        a.put("ui.account", (g, in) -> {
            result = null;
            AuthUI.manageAccount(g, r -> { result = r.toString(); return Unit.INSTANCE; });
            settle(g, "ui.account");
        });
        a.put("ui.tap", (g, in) -> {
            View v = find(in);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            if (v == null) { g.report("ui.tap", "nothing shows '" + in + "' on " + screen()); return; }
            v.performClick();
            settle(g, "ui.tap");
        });
        a.put("ui.back", (g, in) -> {
            if (top() == null) { g.report("ui.back", screen()); return; }
            top().onBackPressed();
            settle(g, "ui.back");
        });
        a.put("ui.terms", (g, in) -> {
            WebView w = page();
            if (w == null) { g.report("ui.terms", "no page on " + screen()); return; }
            answerTerms(w, in);
            settle(g, "ui.terms");
        });
        a.put("ui.error", (g, in) -> {
            result = null;
            if (!in.equals("login")) { showError(g, new Result(Result.ServerErrorDomain, Integer.parseInt(in), "Server error")); return; }
            Auth.login(g, TermsButtons.member, (r, t) -> {
                if (r.isSuccessful()) g.report("ui.error", "signed in: " + describe(t)); else showError(g, r);
                return Unit.INSTANCE;
            });
        });
        a.put("ui.result", (g, in) -> until(g, "ui.result", () -> result, 30_000));
        a.put("ui.png", (g, in) -> {
            if (top() == null) { g.report("ui.png", "nothing saved: " + screen()); return; }
            View d = top().getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            d.draw(c);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View v = dialog.getWindow().getDecorView();
                c.translate((d.getWidth() - v.getWidth()) / 2f, (d.getHeight() - v.getHeight()) / 2f);
                v.draw(c);
            }
            try (FileOutputStream out = new FileOutputStream(in)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
            catch (Exception e) { throw new IllegalStateException(e); }
            g.report("ui.png", "wrote " + in + " (" + b.getWidth() + "x" + b.getHeight() + ")");
        });
    }

    /** The terms page: it reads the terms of the services in its address and sends back those agreed (all, or "required"). */
    static void answerTerms(WebView w, String in) {
        String ids = Uri.parse(shadowOf(w).getLastLoadedUrl()).getQueryParameter("service_id");
        try {
            JSONArray services = new JSONObject(TermsButtons.get(GuardRoutes.current.backend.url() + "/tos/v3.0/contents?service_id="
                    + Uri.encode(ids))).getJSONObject("value").getJSONArray("service_infos");
            for (int i = 0; i < services.length(); i++) {
                JSONArray list = services.getJSONObject(i).getJSONArray("contents_list");
                for (int j = 0; j < list.length(); j++) {
                    JSONObject t = list.getJSONObject(j);
                    t.put("check_yn", !in.equals("required") || t.getString("agree_type").equals("MUST") ? "Y" : "N");
                }
            }
            ((JavaScriptInterface) shadowOf(w).getJavascriptInterface("_StoveJSBridge"))
                    .invoke("sendResultTermsInfo", new JSONObject().put("terms", services).toString(), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void showError(GameActivity g, Result r) {
        OperationUI.handleResult(g, r, x -> { result = x.toString(); return Unit.INSTANCE; });
        settle(g, "ui.error");
    }

    static String describe(AccessToken t) {
        return "member " + t.getUser().getMemberNumber() + ", guest " + t.getUser().isGuest();
    }

    /** Reports what the screen shows once it changed and then stayed for 0.4 s (or after 10 seconds). */
    static void settle(GameActivity g, String name) {
        String[] seen = {screen()};
        long[] since = {Long.MAX_VALUE};
        until(g, name, () -> {
            String now = screen();
            if (!now.equals(seen[0])) { seen[0] = now; since[0] = System.currentTimeMillis(); }
            return System.currentTimeMillis() - since[0] > 400 ? now : null;
        }, 10_000);
    }

    /** Plays the system and polls until the value is there (or the time is up), then reports it. */
    static void until(GameActivity g, String name, Supplier<String> value, long millis) {
        long end = System.currentTimeMillis() + millis;
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        // The main looper's clock stands still between steps: a thread asks the UI thread every 50 ms.
        new Thread(() -> {
            while (!done.get()) {
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                g.runOnUiThread(() -> {
                    if (done.get()) return;
                    system(g);
                    String v = value.get();
                    if (v == null && System.currentTimeMillis() < end) return;
                    done.set(true);
                    g.report(name, v != null ? v : "(no change) " + screen());
                });
            }
        }).start();
    }

    static void system(GameActivity g) {
        if (starting) return; // a screen's start runs the main looper's queue: what it starts waits until it is listed
        starting = true;
        for (Intent i; (i = shadowOf(g.getApplication()).getNextStartedActivity()) != null; ) {
            if (GoogleSteamAppleButtons.CHROME.equals(i.getPackage())) GoogleSteamAppleButtons.tabs.add(i); // for the player
            if (i.getComponent() == null || !i.getComponent().getClassName().startsWith("com.fenvozo.")) continue;
            try {
                screens.add(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        starting = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens))
            if (c.get().isFinishing()) { screens.remove(c); c.pause().stop().destroy(); }
    }

    static Activity top() { return screens.isEmpty() ? null : screens.get(screens.size() - 1).get(); }

    /** The page of the SDK's screen on top: the web view of its last fragment that shows one. */
    static WebView page() {
        Activity top = top();
        if (!(top instanceof FragmentActivity)) return top == null ? null : top.findViewById(com.fenvozo.auth.ui.R.id.web_view);
        List<Fragment> fragments = ((FragmentActivity) top).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            View v = fragments.get(i).getView();
            WebView w = v == null ? null : v.findViewById(com.fenvozo.auth.ui.R.id.web_view);
            if (w != null) return w;
        }
        return top.findViewById(com.fenvozo.auth.ui.R.id.web_view);
    }

    /** The SDK's screen on top: its activity, fragments and texts, and the alert over it. */
    static String screen() {
        Activity top = top();
        if (top == null) return "no SDK screen";
        StringBuilder s = new StringBuilder(top.getClass().getSimpleName());
        if (top instanceof FragmentActivity)
            for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) s.append(" > ").append(f.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        texts(top.getWindow().getDecorView(), texts);
        s.append(" ").append(texts);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            texts.clear();
            texts(d.getWindow().getDecorView(), texts);
            s.append(", alert ").append(texts);
        }
        return s.toString();
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The shown view with that id (a hidden fragment's views below keep theirs). */
    static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** The view showing the text, or with that id name, in the alert if one shows, else on the screen on top. */
    static View find(String what) {
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : top() == null ? null : top().getWindow().getDecorView();
        if (root == null) return null;
        View byId;
        try { byId = shown(root, com.fenvozo.auth.ui.R.id.class.getField(what.replace(' ', '_')).getInt(null)); }
        catch (ReflectiveOperationException e) { byId = null; }
        if (byId != null) return byId;
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, what, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v instanceof TextView && ((TextView) v).getText().toString().equals(what)) return v;
        return null;
    }
}
