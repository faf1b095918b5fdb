package com.example.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.SdkInfo;
import com.fenvozo.auth.captcha.Captcha;
import com.fenvozo.auth.operation.Operation;
import com.fenvozo.auth.termsofservice.TermsOfService;
import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;
import com.fenvozo.stub.GuardRoutes;
import com.fenvozo.stub.LogRoutes;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.json.JSONObject;
import org.robolectric.Shadows;

/**
 * The game's buttons for terms, captcha, sanctions, Operation.fetch, SDK values and the app's lifecycle:
 * member.id:ID sets the ID and password the player signs up and in with; terms.signup fetches the terms for sign-up,
 * terms.game those for the game only;
 * signup[:required] joins the platform and registers with all (or only the required) terms agreed; terms.agreement reads the
 * terms still to agree; terms.save agrees to them all; member.login signs in with ID and password (and the captcha
 * answer, once read); captcha.fetch and captcha.reload get a challenge and read its picture; back.captcha and
 * back.sanction[:BAN] are the operator's part (the stand-in's back office); operation.fetch probes the sign-in;
 * sdkinfo[:KEY] prints the SDK values; lifecycle[:SECONDS] sends the app to the background after three minutes of
 * play and back, with the heartbeat every SECONDS, and prints the auth logs and play-time reports the stand-in received;
 * notices has the game show the daily play-time notices (set the messages, listen), notices:SECONDS prints those shown
 * after SECONDS more.
 */
final class TermsButtons {
    private TermsButtons() {}

    static List<TermsOfServiceData> terms = new ArrayList<>();
    static final PasswordProvider member = new PasswordProvider();
    static final List<String> notices = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The game's own ID/password sign-in (provider code SM): login hands over its map. */
    static final class PasswordProvider implements Provider {
        Map<String, String> map = new HashMap<>();
        @Override public Map<String, String> getMap() { return map; }
        @Override public void setMap(Map<String, String> map) { this.map = map; }
        @Override public String getProviderCode() { return "SM"; }
        @Override public int getProviderType() { return 1; }
        @Override public void login(Activity activity, Function2<? super Result, ? super Map<String, String>, Unit> listener) {
            listener.invoke(Result.Companion.getSuccessResult(), map);
        }
    }

    static void add(GameActivity g, Map<String, GameActivity.Action> a) {
        a.put("member.id", (game, in) -> {
            String id = in.isEmpty() ? "player@example.com" : in;
            member.map = new HashMap<>(Map.of("user_id", id, "password", "secret-" + id.length()));
            game.report("member.id", "signs in as " + id);
        });
        a.put("terms.signup", (game, in) -> TermsOfService.fetchForRegister(game, (r, list) -> {
            terms = list == null ? new ArrayList<>() : new ArrayList<>(list);
            game.report("terms.signup", r.isSuccessful() ? describe(terms) : r);
            return Unit.INSTANCE;
        }));
        a.put("terms.game", (game, in) -> TermsOfService.fetchForRegisterGame(game, (r, list) -> {
            game.report("terms.game", r.isSuccessful() ? describe(list) : r);
            return Unit.INSTANCE;
        }));
        a.put("signup", (game, in) -> {
            for (TermsOfServiceData t : terms) t.setAgreed(t.isRequired() || !in.equals("required"));
            Auth.register(game, member, terms, (r, p) -> {
                game.report("signup", r.isSuccessful() ? "member " + Auth.getAccessToken().getUser().getMemberNumber() : r);
                return Unit.INSTANCE;
            });
        });
        a.put("terms.agreement", (game, in) -> TermsOfService.fetch(game, (r, list) -> {
            terms = list == null ? new ArrayList<>() : new ArrayList<>(list);
            game.report("terms.agreement", r.isSuccessful() ? "to agree: " + describe(terms) : r);
            return Unit.INSTANCE;
        }));
        a.put("terms.save", (game, in) -> {
            for (TermsOfServiceData t : terms) t.setAgreed(true);
            TermsOfService.save(game, terms, r -> { game.report("terms.save", r); return Unit.INSTANCE; });
        });
        a.put("member.login", (game, in) -> Auth.login(game, member, (r, token) -> {
            game.report("member.login", r.isSuccessful() ? "member " + token.getUser().getMemberNumber()
                    : r.getErrorCode() == 43104 ? r + " -> " + new JSONObject(r.getUserInfo()).optString("restrict") : r);
            return Unit.INSTANCE;
        }));
        a.put("captcha.fetch", (game, in) -> Captcha.fetch(game, (r, key, url) -> read(game, "captcha.fetch", r, key, url)));
        a.put("captcha.reload", (game, in) -> Captcha.reload(game, (r, key, url) -> read(game, "captcha.reload", r, key, url)));
        a.put("back.captcha", (game, in) -> {
            GuardRoutes.current.demandCaptcha(number());
            game.report("back.captcha", "the stand-in asks member " + number() + " for a captcha at sign-in");
        });
        a.put("back.sanction", (game, in) -> {
            GuardRoutes.current.sanction(number(), in.isEmpty() ? "B100" : in);
            game.report("back.sanction", "member " + number() + " sanctioned (" + (in.isEmpty() ? "B100" : in) + ")");
        });
        a.put("operation.fetch", (game, in) -> Operation.fetch(game, r -> { game.report("operation.fetch", r); return Unit.INSTANCE; }));
        a.put("sdkinfo", (game, in) -> game.report("sdkinfo", in.isEmpty() ? SdkInfo.getAllValue(game) : SdkInfo.getValue(game, in)));
        a.put("lifecycle", (game, in) -> {
            try {
                Constants.INSTANCE.getConstants().put("heartbeat_sec", in.isEmpty() ? 1 : Integer.parseInt(in));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            // The player has played three minutes when the app goes to the background.
            Log.INSTANCE.setSessionStartTime(System.currentTimeMillis() / 1000 - 180);
            int reports = LogRoutes.playTimes.size();
            foreground(game, false);
            new Instrumentation().callActivityOnStop(game);
            foreground(game, true);
            new Instrumentation().callActivityOnStart(game);
            later(game, "lifecycle", () -> {
                Thread.sleep(2500);
                List<String> seen = new ArrayList<>();
                for (com.fenvozo.stub.Backend.Call c : GuardRoutes.current.backend.calls)
                    for (String n : List.of("deactivate", "activate", "heartbeat")) if (c.body.contains("\"" + n + "\"")) seen.add(n);
                return "auth logs at the collector: " + seen + "; play-time reports: " + LogRoutes.playTimes.subList(reports, LogRoutes.playTimes.size());
            });
        });
        a.put("notices", (game, in) -> {
            if (!in.isEmpty()) {
                later(game, "notices", () -> { Thread.sleep(Integer.parseInt(in) * 1000L); return "shown: " + notices; });
                return;
            }
            Auth.INSTANCE.setPlayTimeMessage("Welcome! Please play in moderation.", "Time played today: %s min.");
            Auth.setPlayTimeListener(game, m -> { notices.add(m); return Unit.INSTANCE; });
            game.report("notices", "the game shows the SDK's play-time notices");
        });
    }

    static long number() {
        AccessToken t = Auth.getAccessToken();
        return t == null ? 0 : t.getUser().getMemberNumber();
    }

    static String describe(List<TermsOfServiceData> list) {
        StringBuilder s = new StringBuilder(list.size() + " terms");
        for (TermsOfServiceData t : list)
            s.append(", ").append(t.getSequence()).append(' ').append(t.getTitle()).append(t.isRequired() ? " (required)" : " (optional)");
        return s.toString();
    }

    /** The player looks at the captcha picture and types what it shows: the answer goes with the next sign-in. */
    static Unit read(GameActivity game, String name, Result r, String key, String url) {
        if (!r.isSuccessful()) { game.report(name, r); return Unit.INSTANCE; }
        later(game, name, () -> {
            String answer = new JSONObject(get(url)).getString("text");
            Map<String, String> map = new HashMap<>(member.map);
            map.put("Captcha-Token", answer);
            member.map = map;
            return "key " + key + ", picture " + url + " shows " + answer;
        });
        return Unit.INSTANCE;
    }

    static void foreground(Context c, boolean on) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(c.getPackageName(), android.os.Process.myPid(), null);
        p.importance = on ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(p));
    }

    interface Work { Object run() throws Exception; }

    /** Runs work off the UI thread and reports its outcome there. */
    static void later(GameActivity game, String name, Work work) {
        new Thread(() -> {
            Object out;
            try { out = work.run(); } catch (Exception e) { out = e; }
            Object o = out;
            game.runOnUiThread(() -> game.report(name, o));
        }).start();
    }

    static String get(String url) throws Exception {
        try (InputStream i = new URL(url).openStream()) { return new String(i.readAllBytes(), StandardCharsets.UTF_8); }
    }
}
