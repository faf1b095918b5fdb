package com.example.game;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.GameProfile;
import com.fenvozo.auth.ProviderUser;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.stub.StandInProvider;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.json.JSONObject;

/**
 * The game's buttons for the account jobs. A provider is given as CODE:ACCOUNT (GP:alice); its sign-in is the
 * stand-in provider's. login-as keeps the token of a 44000 (dormant) or 44001 (withdrawing) answer for activate and
 * cancel-withdrawal.
 */
final class AccountButtons {
    static String heldToken = "";
    static long heldMember;

    static void put(Map<String, GameActivity.Action> a) {
        a.put("login-as", (g, in) -> Auth.login(g, provider(in), (r, token) -> {
            if (r != null && r.getUserInfo() != null && r.getUserInfo().containsKey("access_token")) {
                heldToken = r.getUserInfo().get("access_token");
                heldMember = Long.parseLong(r.getUserInfo().getOrDefault("member_no", "0"));
            }
            return done(g, "login-as", r + providers());
        }));
        // link:GP:alice registers the platform member with the (empty) agreed terms when the user is a guest;
        // link-more:FB:bob links one more sign-in channel to a member.
        signedIn(a, "link", (g, in) -> user().link(g, provider(in), Collections.emptyList(), r -> done(g, "link", r + providers())));
        signedIn(a, "link-more", (g, in) -> user().link(g, provider(in), r -> done(g, "link-more", r + providers())));
        signedIn(a, "unlink", (g, in) -> user().unlink(g, provider(in), r -> done(g, "unlink", r + providers())));
        signedIn(a, "profile", (g, in) -> { // CHARACTER/WORLD/LEVEL
            String[] p = (in.isEmpty() ? "7/asia-1/12" : in).split("/");
            GameProfile profile = new GameProfile(Long.parseLong(p[0]), p[1]);
            user().setGameProfile(g, profile);
            try {
                profile.setProperties(g, new JSONObject().put(GameProfile.LevelKey, Integer.parseInt(p[2])));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            g.report("profile", "set " + profile + ", session's profile " + user().getGameProfile().toJSONObject());
        });
        a.put("activate", (g, in) -> Auth.activateAccount(g, heldMember, heldToken, r -> done(g, "activate", r)));
        a.put("withdraw", (g, in) -> Auth.withdraw(g, r -> done(g, "withdraw", r + ", session " + Auth.getAccessToken())));
        a.put("cancel-withdrawal", (g, in) -> Auth.cancelWithdrawal(g, heldToken, r -> done(g, "cancel-withdrawal", r)));
        a.put("game-withdraw-check", (g, in) -> Auth.checkGameWithdraw(g, r -> done(g, "game-withdraw-check", r)));
        a.put("game-withdraw-cancel", (g, in) -> Auth.cancelGameWithdraw(g, r -> done(g, "game-withdraw-cancel", r)));
        // What the platform's withdrawal page does (outside the SDK): files a game-level withdrawal request.
        signedIn(a, "game-withdraw-page", (g, in) -> new Thread(() -> {
            String line = fileGameWithdrawal();
            g.runOnUiThread(() -> g.report("game-withdraw-page", line));
        }).start());
    }

    /** The withdrawal page's request for the signed-in member (off the UI thread): the stand-in's answer. */
    static String fileGameWithdrawal() {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(Constants.INSTANCE.get("gateway_url", "")
                    + "/stove-terms/v3.0/withdraw?service_id=" + Constants.INSTANCE.get("service_id", "")).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("authorization", "bearer " + Auth.getAccessToken().getToken());
            try (InputStream s = c.getInputStream()) {
                return new String(s.readAllBytes());
            }
        } catch (Exception e) {
            return e.toString();
        } finally {
            if (c != null) c.disconnect();
        }
    }

    /** A button that needs a session; without one it answers "no session". */
    static void signedIn(Map<String, GameActivity.Action> a, String name, GameActivity.Action action) {
        a.put(name, (g, in) -> { if (Auth.getAccessToken() == null) g.report(name, "no session"); else action.run(g, in); });
    }

    static StandInProvider provider(String in) {
        String[] p = in.split(":", 2);
        return new StandInProvider(p[0], p.length > 1 ? p[1] : "");
    }

    static com.fenvozo.auth.User user() { return Auth.getAccessToken().getUser(); }

    static String providers() {
        AccessToken t = Auth.getAccessToken();
        if (t == null) return ", no session";
        List<String> codes = new ArrayList<>();
        for (ProviderUser p : t.getUser().getProviderUsers()) codes.add(p.getCode() + ":" + p.getUserId());
        return ", session providers " + codes;
    }

    static Unit done(GameActivity g, String name, Object result) {
        g.report(name, result);
        return Unit.INSTANCE;
    }
}
