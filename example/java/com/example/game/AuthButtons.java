package com.example.game;

import android.content.pm.PackageInfo;
import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.GuestProvider;
import com.fenvozo.auth.LoginHistory;
import com.fenvozo.base.result.Result;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.robolectric.Shadows;

/**
 * The game's sign-in buttons: initialize[-version], register-guest, login-guest (input "unknown": a guest id the
 * server never saw), session, refresh, logout, relogin (from the login history, or the recent guest login).
 */
final class AuthButtons {
    private AuthButtons() {}

    private static GuestProvider guest;

    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        // Robolectric's app has no versionName (a game's build sets one), which initialize sends as the game version.
        PackageInfo info = Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        if (info.versionName == null) info.versionName = "1.0.0";
        a.put("initialize", (g, in) -> Auth.initialize(g, r -> { g.report("initialize", r); return Unit.INSTANCE; }));
        a.put("initialize-version", (g, in) -> Auth.initialize(g, in.isEmpty() ? "1.0.0" : in,
                r -> { g.report("initialize-version", r); return Unit.INSTANCE; }));
        a.put("register-guest", (g, in) -> { guest = new GuestProvider();
            Auth.register(g, guest, new ArrayList<>(), (r, t) -> token(g, "register-guest", r, t)); });
        a.put("login-guest", (g, in) -> Auth.login(g, in.equals("unknown") || guest == null ? new GuestProvider() : guest,
                (r, t) -> token(g, "login-guest", r, t)));
        a.put("session", (g, in) -> { AccessToken t = Auth.getAccessToken();
            g.report("session", t == null ? "none" : "member " + t.getUser().getMemberNumber() + ", guest "
                    + t.getUser().isGuest() + ", " + t.getTokenHeader().getSecond()); });
        a.put("refresh", (g, in) -> { AccessToken t = Auth.getAccessToken();
            // member mode answers on the network's thread: the game reports on its UI thread
            if (t == null) g.report("refresh", "no session");
            else t.refresh(g, r -> { g.runOnUiThread(() -> token(g, "refresh", r, Auth.getAccessToken())); return Unit.INSTANCE; }); });
        a.put("logout", (g, in) -> { AccessToken t = Auth.getAccessToken(); Auth.logout(g);
            g.report("logout", "member " + (t == null ? "none" : t.getUser().getMemberNumber()) + ", session now " + Auth.getAccessToken()); });
        a.put("relogin", (g, in) -> { List<LoginHistory> h = AccessToken.getLoginHistories(g);
            if (!h.isEmpty()) h.get(0).login(g, (r, t) -> token(g, "relogin (history)", r, t));
            else if (Integer.valueOf(0).equals(AccessToken.getRecentLogin(g)) && guest != null)
                Auth.login(g, guest, (r, t) -> token(g, "relogin (recent guest)", r, t));
            else g.report("relogin", "no login history"); });
    }

    private static Unit token(GameActivity g, String name, Result r, AccessToken t) {
        g.report(name, t == null ? r : "member " + t.getUser().getMemberNumber() + ", token " + t.getToken());
        return Unit.INSTANCE;
    }
}
