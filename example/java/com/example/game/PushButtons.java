/*
 * Registers the push buttons: token fetch, registration, consent, and delivering, tapping or
 * dismissing a message under Robolectric. push.receive fills the shared messages list and the
 * shown field. push.open and push.dismiss then act on shown's content and delete intents, so they
 * depend on an earlier push.receive that found a notification. Checks read the GuardRoutes
 * backend's recorded calls or the LogRoutes events, polled on TermsButtons.later tasks.
 */
package com.example.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.log.Log;
import com.fenvozo.push.Push;
import com.fenvozo.push.PushSettings;
import com.fenvozo.push.firebase.PushEvent;
import com.fenvozo.push.firebase.PushMessagingService;
import com.fenvozo.stub.Backend;
import com.fenvozo.stub.GuardRoutes;
import com.fenvozo.stub.LogRoutes;
import com.google.firebase.messaging.RemoteMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The game's push buttons: push.token fetches the device's push token; push.register registers it with the platform
 * and prints how many times the stand-in got a registration; push.settings reads the day/night push consent,
 * push.consent:DAY/NIGHT (on, off, or - to leave it) changes it; push.receive[:TITLE/TEXT] has a message arrive while
 * the game is in the background, as FCM delivers it, and prints what the game's listener got and the notification shown;
 * push.open taps that notification (the read notice the stand-in got, the deep link opened); push.dismiss swipes it away
 * and prints the push events at the log collector.
 */
final class PushButtons {
    private PushButtons() {}

    /**
     * The listener set in push.receive adds to this list while a polling task reads its size, so
     * it uses a list that is safe to read and write across threads.
     */
    static final List<Map<?, ?>> messages = new CopyOnWriteArrayList<>();
    /**
     * The newest notification that push.receive found, or null when there was none.
     */
    static Notification shown;

    static void add(GameActivity g, Map<String, GameActivity.Action> a) {
        a.put("push.token", (game, in) -> Push.fetchToken(game, (r, token) -> { game.report("push.token", r + " " + token); return Unit.INSTANCE; }));
        // The count covers every PUT to the recipients path recorded so far, not only the one from
        // this press.
        a.put("push.register", (game, in) -> Push.fetchToken(game, (r, token) -> {
            Push.registerPush(game, String.valueOf(token), result -> {
                long puts = calls().stream().filter(c -> c.method.equals("PUT") && c.path.equals("/mobile-push/v1.0/recipients")).count();
                game.report("push.register", result + ", registrations the stand-in got: " + puts);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }));
        a.put("push.settings", (game, in) -> Push.fetchPushSettings(game, (r, s) -> { game.report("push.settings", r + " " + s); return Unit.INSTANCE; }));
        a.put("push.consent", (game, in) -> {
            // Input is DAY/NIGHT, and empty input means "on/on". Through yes, "off/-" becomes
            // false for day and null, meaning unchanged, for night.
            String[] dayNight = (in.isEmpty() ? "on/on" : in).split("/");
            Push.updatePushSettings(game, new PushSettings(yes(dayNight[0]), yes(dayNight[1])),
                    (r, s) -> { game.report("push.consent", r + " " + s); return Unit.INSTANCE; });
        });
        a.put("push.receive", (game, in) -> {
            // Underscores become spaces before the split at '/'. For example,
            // "Boss_fight/Come_now" gives the title "Boss fight" and the text "Come now".
            String[] text = (in.isEmpty() ? "Raid/The raid starts at noon!" : in.replace('_', ' ')).split("/");
            Push.setMessageListener(game, m -> { messages.add((Map<?, ?>) m); return Unit.INSTANCE; });
            PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
            // The data keys T, M and L carry the title, the text and the deep link. The pid embeds
            // the market_game_id constant, or "" when it is unset.
            String pid = "s1:" + Constants.INSTANCE.get("market_game_id", "") + ":1:KR:en";
            RemoteMessage message = new RemoteMessage.Builder("100000000001@fcm.googleapis.com")
                    .setData(Map.of("pid", pid, "T", text[0], "M", text[1], "L", "game://raid/1")).build();
            int before = messages.size();
            // The game is put in the background before delivery and brought back only after the
            // listener wait of up to 500 × 10 ms. This way the message arrives as it would to a
            // backgrounded game.
            TermsButtons.foreground(game, false);
            TermsButtons.later(game, "push.receive", () -> {
                service.onMessageReceived(message);
                for (int i = 0; i < 500 && messages.size() == before; i++) Thread.sleep(10);
                TermsButtons.foreground(game, true);
                NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
                List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
                // The last entry of the notification list is taken as the one this message
                // produced.
                shown = all.isEmpty() ? null : all.get(all.size() - 1);
                return "listener got " + (messages.size() > before ? messages.get(before) : "nothing") + "; notification: "
                        + (shown == null ? "none" : shown.extras.getString(Notification.EXTRA_TITLE) + " / " + shown.extras.getString(Notification.EXTRA_TEXT));
            });
        });
        a.put("push.open", (game, in) -> {
            // The intent saved in the notification's content PendingIntent is what a tap sends.
            // The started activity is read right after handleIntent, before the background task
            // runs.
            Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
            Push.handleIntent(game, tap);
            Intent link = Shadows.shadowOf(game).getNextStartedActivity();
            TermsButtons.later(game, "push.open", () -> {
                Backend.Call read = null;
                // Every round rescans all calls, so the last read call recorded wins. The loop
                // gives up after 500 rounds of 10 ms.
                for (int i = 0; i < 500 && read == null; i++, Thread.sleep(10))
                    for (Backend.Call c : calls()) if (c.path.equals("/mobile-push/v1.0/notifications/read")) read = c;
                return "read notice " + (read == null ? "not sent" : read.body) + "; opened " + (link == null ? "nothing" : link.getDataString());
            });
        });
        a.put("push.dismiss", (game, in) -> {
            // Running the PushEvent intent service with the notification's delete intent plays the
            // swipe-away.
            Robolectric.buildIntentService(PushEvent.class, Shadows.shadowOf(shown.deleteIntent).getSavedIntent()).handleIntent();
            TermsButtons.later(game, "push.dismiss", () -> {
                List<String> names = new ArrayList<>();
                // Each round flushes again and rebuilds the names from scratch. It stops once
                // "Push.dismiss" reaches the collector or after 50 rounds of 100 ms.
                for (int i = 0; i < 50 && !names.contains("Push.dismiss"); i++, Thread.sleep(100)) {
                    Log.flush(game);
                    names.clear();
                    for (JSONObject e : LogRoutes.events) if (e.optString("name").startsWith("Push.")) names.add(e.optString("name"));
                }
                return "push events at the collector: " + names;
            });
        });
    }

    /**
     * "-" maps to null (leave the setting as it is), "on" to true, and any other text to false.
     */
    static Boolean yes(String s) { return s.equals("-") ? null : s.equals("on"); }

    static List<Backend.Call> calls() { return GuardRoutes.current.backend.calls; }
}
