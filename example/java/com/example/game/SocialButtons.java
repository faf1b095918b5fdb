package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.facebook.FacebookLoginActivity;
import com.fenvozo.auth.facebook.FacebookProvider;
import com.fenvozo.auth.line.LineLoginActivity;
import com.fenvozo.auth.line.LineProvider;
import com.fenvozo.auth.naver.NaverProvider;
import com.fenvozo.base.result.Result;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.navercorp.nid.NaverIdLoginSDK;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;
import kotlin.Unit;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game's buttons for sign-in with the SDK's own Facebook, LINE and Naver providers. The input is CODE:ACCOUNT
 * (FB:dave, LINE:erin, NAVER:finn): the account the player signs in with on that service's login page; CODE alone
 * is the player closing the page. social.register registers a member, social.login signs it in, social.link links
 * the account to the signed-in guest. Here the example plays the system and the services' login pages: it opens
 * the activities the SDK starts and answers the login each starts as Facebook's and LINE's would (Naver's page is
 * the Naver SDK stand-in's).
 */
final class SocialButtons {
    private SocialButtons() {}

    private static volatile String result;
    private static String account = "";

    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        a.put("social.register", (g, in) -> play(g, "social.register", in,
                p -> Auth.register(g, p, new ArrayList<>(), (r, t) -> token(r, t))));
        a.put("social.login", (g, in) -> play(g, "social.login", in, p -> Auth.login(g, p, (r, t) -> token(r, t))));
        AccountButtons.signedIn(a, "social.link", (g, in) -> play(g, "social.link", in,
                p -> AccountButtons.user().link(g, p, Collections.emptyList(), r -> {
                    result = r + AccountButtons.providers();
                    return Unit.INSTANCE;
                })));
    }

    private static void play(GameActivity g, String name, String in, Consumer<Provider> call) {
        String[] p = in.split(":", 2);
        Provider provider = p[0].equals("FB") ? new FacebookProvider() : p[0].equals("LINE") ? new LineProvider()
                : p[0].equals("NAVER") ? new NaverProvider() : null;
        if (provider == null) { g.report(name, "no provider '" + p[0] + "' (FB, LINE, NAVER)"); return; }
        account = p.length > 1 ? p[1] : "";
        NaverIdLoginSDK.setStandInAccount(account);
        result = null;
        call.accept(provider);
        AuthUIButtons.until(g, name, () -> {
            for (ActivityController<? extends Activity> c : new ArrayList<>(AuthUIButtons.screens)) answer(c.get());
            return result;
        }, 20_000);
    }

    /** What Facebook's or LINE's login page hands back to the screen that started it, once the player is done. */
    private static void answer(Activity screen) {
        if (!(screen instanceof FacebookLoginActivity || screen instanceof LineLoginActivity)) return;
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        if (started == null) return;
        Intent login = started.intent, data = new Intent();
        boolean signedIn = !account.isEmpty();
        if (login.getComponent() != null && login.getComponent().getClassName().equals(FacebookActivity.class.getName())) {
            Bundle extras = login.getBundleExtra(LoginFragment.REQUEST_KEY);
            LoginClient.Request request = extras.getParcelable(LoginFragment.EXTRA_REQUEST);
            if (!signedIn) data = null;
            else data.putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, new com.facebook.AccessToken(
                    "fb-token-" + account, request.getApplicationId(), account, request.getPermissions(), null, null,
                    AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)));
        } else if (LineLoginApi.ACTION_LOGIN.equals(login.getAction())) {
            data.putExtra("authentication_result", signedIn
                    ? new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(account, account), new LineIdToken("line-id-token-" + account), null)
                    : new LineLoginResult(LineApiResponseCode.CANCEL, null, null, "closed by the player"));
        } else return;
        shadowOf(screen).receiveResult(login, signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    private static Unit token(Result r, AccessToken t) {
        result = t == null ? String.valueOf(r) : "member " + t.getUser().getMemberNumber() + AccountButtons.providers();
        return Unit.INSTANCE;
    }
}
