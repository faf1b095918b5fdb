package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.auth.ui.captcha.CaptchaUI;
import com.fenvozo.auth.ui.email.JavaScriptInterface;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.stub.GuardRoutes;
import com.fenvozo.stub.TermsRoutes;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Unit;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's buttons for the sign-in screens of terms, captcha and the operation notices (the screens are tapped
 * with AuthUIButtons' ui.tap, ui.back, ui.result, ui.png):
 * ui.initialize initializes the SDK and, as a game does, hands a failure (maintenance 30003, forced update 30004) or
 * an optional update to OperationUI.handleResult; ui.agree[:NOS] is the terms page of a signed-in member: it saves the
 * agreement to the terms it shows with the member's token and sends them back agreed, except the term numbers NOS
 * (then it saves nothing, as a required term is left out); ui.agree-game[:small] opens the game's sign-up terms page
 * (TermsOfServiceUI.agreeForRegisterGame, with the game's display size set to small); ui.captcha opens the captcha
 * screen (CaptchaUI.load); ui.captcha-page[:ANSWER] is the captcha page: the player reads its picture and types what
 * it shows (or ANSWER), and the page hands it to the SDK. back.revise:NO (the stand-in's back office) publishes a new
 * version of term NO; back.member makes the ID of member.id a member of the platform only, joined on its web site.
 */
final class SignInStateButtons {
    private SignInStateButtons() {}

    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        a.put("ui.initialize", (g, in) -> Auth.initialize(g, r -> {
            if (r.isSuccessful() && (r.getUserInfo() == null || !r.getUserInfo().containsKey("update_config"))) {
                g.report("ui.initialize", r);
                return Unit.INSTANCE;
            }
            AuthUIButtons.result = null;
            OperationUI.handleResult(g, r, x -> { AuthUIButtons.result = x.toString(); return Unit.INSTANCE; });
            settle(g, "ui.initialize", r.getErrorCode() + " " + r.getErrorMessage());
            return Unit.INSTANCE;
        }));
        a.put("ui.agree", (g, in) -> {
            WebView w = AuthUIButtons.top().findViewById(com.fenvozo.auth.ui.R.id.web_view);
            JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(w).getJavascriptInterface("_StoveJSBridge");
            Uri page = Uri.parse(shadowOf(w).getLastLoadedUrl());
            List<String> left = Arrays.asList(in.split(","));
            // The page asks the SDK for the member's token, as its script does through the bridge.
            bridge.invoke("getStoveValue", "access_token", "token");
            TermsButtons.later(g, "ui.agree", () -> {
                String token = new JSONObject(callbackValue(w, "token")).getJSONObject("value").getString("token");
                JSONArray services = terms(page.getQueryParameter("service_id"));
                String disagree = page.getQueryParameter("disagree_terms");
                List<String> shown = disagree == null ? null : Arrays.asList(disagree.split(","));
                JSONArray infos = new JSONArray();
                boolean all = true;
                for (int i = 0; i < services.length(); i++) {
                    JSONObject s = services.getJSONObject(i);
                    JSONArray list = s.getJSONArray("contents_list"), mine = new JSONArray(), select = new JSONArray();
                    for (int j = 0; j < list.length(); j++) {
                        JSONObject t = list.getJSONObject(j);
                        if (shown != null && !shown.contains(t.getString("terms_type_no"))) continue;
                        boolean yes = !left.contains(t.getString("terms_type_no"));
                        all &= yes || !t.getString("agree_type").equals("MUST");
                        mine.put(t.put("check_yn", yes ? "Y" : "N"));
                        if (!t.getString("agree_type").equals("MUST"))
                            select.put(new JSONObject().put("select_type", t.getString("sub_category")).put("agree_yn", yes ? "Y" : "N"));
                    }
                    s.put("contents_list", mine);
                    infos.put(new JSONObject().put("service_id", s.getString("service_id")).put("select_list", select));
                }
                String saved = all ? post("/stove-terms/v3.0/agree", token, new JSONObject().put("service_infos", infos)) : "not saved";
                String answer = new JSONObject().put("terms", services).toString();
                g.runOnUiThread(() -> bridge.invoke("sendResultTermsInfo", answer, null));
                Thread.sleep(600);
                return "the page showed terms " + shown + ", saved: " + saved + "; " + AuthUIButtons.screen();
            });
        });
        a.put("ui.agree-game", (g, in) -> {
            // The game's manifest setting of the sign-in screens' size.
            Bundle meta = shadowOf(g.getPackageManager()).getInternalMutablePackageInfo(g.getPackageName()).applicationInfo.metaData;
            if (in.equals("small")) meta.putString("com.fenvozo.auth.ui.display_size", "small");
            else meta.remove("com.fenvozo.auth.ui.display_size");
            AuthUIButtons.result = null;
            TermsOfServiceUI.agreeForRegisterGame(g, TermsButtons.member, (r, list) -> {
                AuthUIButtons.result = r + ", " + TermsButtons.describe(list) + agreed(list);
                return Unit.INSTANCE;
            });
            AuthUIButtons.settle(g, "ui.agree-game");
        });
        a.put("ui.captcha", (g, in) -> {
            AuthUIButtons.result = null;
            CaptchaUI.load(g, in.isEmpty() ? "game-site-key" : in, (r, answer) -> {
                AuthUIButtons.result = r + ", captcha token " + answer;
                return Unit.INSTANCE;
            });
            AuthUIButtons.settle(g, "ui.captcha");
        });
        a.put("ui.captcha-page", (g, in) -> {
            WebView w = AuthUIButtons.page();
            String address = shadowOf(w).getLastLoadedUrl();
            JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(w).getJavascriptInterface("_StoveJSBridge");
            TermsButtons.later(g, "ui.captcha-page", () -> {
                Matcher picture = Pattern.compile("src=\"([^\"]+)\"").matcher(TermsButtons.get(address));
                if (!picture.find()) return "the page " + address + " shows no picture";
                String shows = new JSONObject(TermsButtons.get(picture.group(1))).getString("text");
                String typed = in.isEmpty() ? shows : in;
                g.runOnUiThread(() -> bridge.invoke("captchaValidated", typed, null));
                Thread.sleep(600);
                return "the page " + address.replaceFirst("\\?.*", "") + " shows " + shows + ", typed " + typed + "; " + AuthUIButtons.screen();
            });
        });
        a.put("back.revise", (g, in) -> {
            TermsRoutes.current.revise(Integer.parseInt(in.isEmpty() ? "1" : in));
            g.report("back.revise", "the stand-in publishes a new version of term " + (in.isEmpty() ? "1" : in));
        });
        a.put("back.member", (g, in) -> TermsButtons.later(g, "back.member", () -> {
            JSONObject join = new JSONObject().put("member_id", TermsButtons.member.map.get("user_id"))
                    .put("password", TermsButtons.member.map.get("password")).put("join_type", 1)
                    .put("terms_agree", new JSONArray().put(new JSONObject().put("service_id", "10").put("terms_nos", new JSONArray().put(1).put(2))));
            return TermsButtons.member.map.get("user_id") + " joined the platform on its web site: " + post("/mauth/v5/member", null, join);
        }));
    }

    static String agreed(List<TermsOfServiceData> list) {
        StringBuilder s = new StringBuilder(", agreed:");
        for (TermsOfServiceData t : list) if (t.isAgreed()) s.append(' ').append(t.getSequence());
        return s.toString();
    }

    /** What the page's bridge callback CALLBACK got: the value the SDK loaded into the page. */
    static String callbackValue(WebView w, String callback) throws Exception {
        for (int i = 0; i < 100; i++) {
            String url = shadowOf(w).getLastLoadedUrl();
            if (url.startsWith("javascript:StoveJSBridge.callback('" + callback + "'")) {
                String v = url.substring(url.indexOf(", '") + 3, url.lastIndexOf("')"));
                return v.replace("\\'", "'").replace("\\\\", "\\");
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("the SDK did not answer the page");
    }

    /** The terms the page shows, as the terms service gives them for the services in its address. */
    static JSONArray terms(String serviceIds) throws Exception {
        return new JSONObject(TermsButtons.get(GuardRoutes.current.backend.url() + "/tos/v3.0/contents?service_id=" + Uri.encode(serviceIds)))
                .getJSONObject("value").getJSONArray("service_infos");
    }

    static String post(String path, String token, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(GuardRoutes.current.backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "bearer " + token);
        try (OutputStream o = c.getOutputStream()) { o.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        try (var i = c.getInputStream()) { return new String(i.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /** Like AuthUIButtons.settle, with what the game got before the screen. */
    static void settle(GameActivity g, String name, String before) {
        String[] seen = {AuthUIButtons.screen()};
        long[] since = {Long.MAX_VALUE};
        AuthUIButtons.until(g, name, () -> {
            String now = AuthUIButtons.screen();
            if (!now.equals(seen[0])) { seen[0] = now; since[0] = System.currentTimeMillis(); }
            return System.currentTimeMillis() - since[0] > 400 ? before + " -> " + now : null;
        }, 10_000);
    }
}
