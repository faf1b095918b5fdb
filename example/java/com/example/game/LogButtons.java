/*
 * Registers the log buttons in the action map. Each entry hands its input to the log or game-log
 * API. The sending entries then poll the LogRoutes collections on a TermsButtons.later task until
 * the expected record appears or a loop limit runs out. Events kept by log.add are what log.flush
 * and probes send. Game logs from gamelog.add are what gamelog.flush uploads.
 */
package com.example.game;

import android.provider.Settings;
import app.log.PlatformLogRepository;
import com.fenvozo.log.Log;
import com.fenvozo.log.LogEvent;
import com.fenvozo.log.game.GameLog;
import com.fenvozo.log.game.domain.GameLogEvent;
import com.fenvozo.stub.LogRoutes;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import org.json.JSONObject;

/**
 * The game's log buttons: log.add[:NAME] adds an event, log.flush sends the kept ones, playtime plays a
 * three-minute session and signs out, gamelog.add[:big|JSON] adds a game log, gamelog.flush uploads the kept ones,
 * probes prints the latency report and the NGDS geolocation calls that the stand-in got from the probes of initialize.
 * The log settings come from the constants that initialize fetches.
 */
final class LogButtons {
    private LogButtons() {}

    /**
     * The ANDROID_ID check runs once, when the buttons are registered, so every log button sees a
     * device id. It writes only when the id is null, so an id that is already set is kept.
     */
    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        // Robolectric's device has no ANDROID_ID (a real one has), which the log fields read.
        if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) == null)
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        // Empty input gives the event name "click.play". The callback reports through
        // runOnUiThread, so the report works whatever thread the callback runs on.
        a.put("log.add", (game, input) -> Log.add(game, new LogEvent(input.isEmpty() ? "click.play" : input, "example", null,
                null, new JSONObject(Map.of("stage", 1)), null, true), json -> {
            game.runOnUiThread(() -> game.report("log.add", json.optString("name") + " kept (encrypted) on the device"));
            return Unit.INSTANCE;
        }));
        a.put("log.flush", (game, input) -> {
            Log.flush(game);
            TermsButtons.later(game, "log.flush", () -> {
                PlatformLogRepository repository = Log.INSTANCE.getEventHandler().repository;
                // The primary repository is read as an AtomicBoolean flag that stays true while a
                // flush is running. The loop waits while it is set, for at most 100 × 50 ms = 5 s,
                // and then counts what is still kept on the secondary repository.
                AtomicBoolean flushing = (AtomicBoolean) repository.primary;
                for (int i = 0; i < 100 && flushing.get(); i++) Thread.sleep(50);
                return "kept on the device " + ((PlatformLogRepository) repository.secondary).countLogs()
                        + ", the collector holds " + LogRoutes.events.size();
            });
        });
        a.put("playtime", (game, input) -> {
            // Signing in with this user info starts the session. The task below then moves the
            // start time back 180 s and signs out with empty user info, so the play-time report
            // covers three minutes.
            Log.INSTANCE.setUserInfo(game, new JSONObject(Map.of("user_id", "1001", "token", "example-token")));
            TermsButtons.later(game, "playtime", () -> {
                Thread.sleep(300);
                Log.INSTANCE.setSessionStartTime(System.currentTimeMillis() / 1000 - 180);
                // The count is read before the sign-out, so only a report caused by it counts.
                // With 2 earlier reports, before is 2 and the new report sits at index 2.
                int before = LogRoutes.playTimes.size();
                Log.INSTANCE.setUserInfo(game, new JSONObject());
                for (int i = 0; i < 100 && LogRoutes.playTimes.size() == before; i++) Thread.sleep(50);
                return LogRoutes.playTimes.size() > before ? "the stand-in got " + LogRoutes.playTimes.get(before) : "no report";
            });
        });
        a.put("probes", (game, input) -> {
            Log.flush(game);
            TermsButtons.later(game, "probes", () -> {
                JSONObject report = null;
                // Each round rescans every event, so the last one with server_info wins. The loop
                // stops only once a report and at least one geolocation call are both present, or
                // after 100 rounds.
                for (int i = 0; i < 100 && (report == null || LogRoutes.geolocations.isEmpty()); i++) {
                    for (JSONObject event : LogRoutes.events)
                        if (event.optJSONObject("parameters") != null && event.getJSONObject("parameters").has("server_info"))
                            report = event.getJSONObject("parameters");
                    Thread.sleep(50);
                }
                return "latency report " + report + ", NGDS geolocation calls " + LogRoutes.geolocations;
            });
        });
        a.put("gamelog.add", (game, input) -> {
            JSONObject params;
            try {
                // "big" builds a note of 60,000 characters, and empty input gives
                // {"action":"level_up"}. Any other input is parsed as JSON; a parse error is
                // reported and nothing is added.
                params = input.equals("big") ? new JSONObject(Map.of("note", "x".repeat(60_000)))
                        : new JSONObject(input.isEmpty() ? "{\"action\":\"level_up\"}" : input);
            } catch (org.json.JSONException e) {
                game.report("gamelog.add", e);
                return;
            }
            GameLog.add(game, new GameLogEvent(params, null), result -> {
                game.report("gamelog.add", result);
                return Unit.INSTANCE;
            });
        });
        a.put("gamelog.flush", (game, input) -> {
            // The count is taken before the flush, and the task waits up to 60 × 50 ms = 3 s for
            // it to grow. It prints the count either way.
            int before = LogRoutes.gameLogs.size();
            GameLog.flush(game);
            TermsButtons.later(game, "gamelog.flush", () -> {
                for (int i = 0; i < 60 && LogRoutes.gameLogs.size() == before; i++) Thread.sleep(50);
                return "the stand-in holds " + LogRoutes.gameLogs.size() + " game log(s)";
            });
        });
    }
}
