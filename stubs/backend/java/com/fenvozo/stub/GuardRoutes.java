package com.fenvozo.stub;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

/**
 * Stands in for the platform's sign-in guards: the captcha service (challenges with a key, an "image" holding the
 * answer, and the answer sent back as the Captcha-Token header) and the sanction registry (restricted members and
 * the message of each ban code). A member the stand-in demands a captcha of gets 49700 at sign-in and at a link until
 * one carries the answer of an open challenge (a link carries it in provider_data as SignInCaptchaKey; a wrong or used
 * answer gets 49701); a sanctioned member gets 43104 with its RESTRICT entry (ban code, start and end), whose message
 * /mauth/v4/restrict gives. With signUpCaptcha on, a member sign-up needs the answer of an open challenge too: 49700
 * without one, 49703 for a token it refuses. demandCaptcha, signUpCaptcha and sanction are the back office's part,
 * called by the example and the tests. Shapes follow the SDK's auth/Gateway.kt, MegaGateway.makeFailResult and its
 * response parsers.
 */
public final class GuardRoutes {
    /** The stand-in last started, for the example's back-office buttons. */
    public static volatile GuardRoutes current;

    static final Map<String, Map<String, String>> BANS = Map.of(
            "B100", Map.of("en", "Your account is suspended for 7 days for using unauthorised programs.",
                    "ko", "비인가 프로그램 사용으로 7일간 이용이 제한되었습니다."),
            "B200", Map.of("en", "Your account is closed for trading game goods for money."));

    /** The stand-in these routes belong to. */
    public final Backend backend;
    final SecureRandom random = new SecureRandom();
    final Map<String, String> challenges = new ConcurrentHashMap<>();      // captcha key -> answer
    final Set<Long> captchaDemanded = ConcurrentHashMap.newKeySet();
    final Map<Long, String> sanctions = new ConcurrentHashMap<>();         // member -> ban code
    final Map<Long, Long> sanctionedAt = new ConcurrentHashMap<>();        // member -> start of the ban (ms)
    /** Whether member sign-ups need a captcha answer (stand-in:signup-captcha=on). */
    public volatile boolean signUpCaptcha;

    GuardRoutes(Backend backend) { this.backend = backend; }

    public static GuardRoutes install(Backend b, SignRoutes sign) {
        GuardRoutes g = new GuardRoutes(b);
        b.route("POST", "/blockchecker/v1\\.0/captcha/(keys|reload)", g::challenge);
        b.route("GET", "/blockchecker/v1\\.0/captcha/image/([\\w-]+)", c -> {
            String answer = g.challenges.get(c.groups.get(0));
            return answer == null ? new Backend.Reply(404, "{}") : new Backend.Reply(200, "{\"text\":\"" + answer + "\"}");
        });
        b.route("GET", "/mauth/v4/restrict", g::restrict);
        b.route("GET", "/blockchecker/v1\\.0/captcha/page", g::page);
        sign.gates.add(g::check);
        sign.signUpGates.add((c, member) -> g.checkSignUp(c));
        current = g;
        return g;
    }

    public void demandCaptcha(long member) { captchaDemanded.add(member); }

    public void sanction(long member, String banCode) { sanctions.put(member, banCode); sanctionedAt.put(member, System.currentTimeMillis()); }

    Backend.Reply challenge(Backend.Call c) throws Exception {
        String key = UUID.randomUUID().toString(), answer = String.valueOf(100000 + random.nextInt(900000));
        challenges.put(key, answer);
        return Backend.Reply.ok(new JSONObject().put("captcha_key", key)
                .put("image_url", "http://" + c.header("host") + "/blockchecker/v1.0/captcha/image/" + key));
    }

    /** Runs before a sign-in or a link is granted: null lets it go on. */
    Backend.Reply check(Backend.Call c, long member) throws Exception {
        String ban = sanctions.get(member);
        if (ban != null)
            return Backend.Reply.json(new JSONObject().put("code", 43104).put("message", "restricted member")
                    .put("value", new JSONObject().put("RESTRICT", new JSONObject().put("banCd", ban).put("member_no", member)
                            // B100 lasts 7 days; the others have no end (100 years, shown as "until lifted").
                            .put("banStartDt", sanctionedAt.get(member))
                            .put("banEndDt", sanctionedAt.get(member) + TimeUnit.DAYS.toMillis(ban.equals("B100") ? 7 : 36500)))));
        if (!captchaDemanded.contains(member)) return null;
        String token = c.header("captcha-token");
        JSONObject data = c.json().optJSONObject("provider_data");
        if (token == null && data != null) token = data.optString("SignInCaptchaKey"); // a link's answer
        if (token == null || token.isEmpty()) return Backend.Reply.error(49700, "captcha required");
        if (!challenges.containsValue(token)) return Backend.Reply.error(49701, "wrong captcha answer");
        challenges.values().remove(token);
        captchaDemanded.remove(member);
        return null;
    }

    /** Runs before a member sign-up: null lets it go on. */
    Backend.Reply checkSignUp(Backend.Call c) throws Exception {
        if (!signUpCaptcha) return null;
        String token = c.header("captcha-token");
        if (token == null || token.isEmpty()) return Backend.Reply.error(49700, "captcha required");
        if (!challenges.values().remove(token)) return Backend.Reply.error(49703, "captcha token refused");
        return null;
    }

    /**
     * The web captcha page (web_captcha_url) for the site key and caller of its address: a fresh challenge whose
     * picture the player reads; the answer typed in is what the page hands the SDK (captchaValidated), and it goes
     * with the next sign-in as the Captcha-Token.
     */
    Backend.Reply page(Backend.Call c) throws Exception {
        if (c.query.getOrDefault("siteKey", "").isEmpty()) return new Backend.Reply(400, "<html><body>siteKey is required</body></html>");
        String key = UUID.randomUUID().toString(), answer = String.valueOf(100000 + random.nextInt(900000));
        challenges.put(key, answer);
        return new Backend.Reply(200, "<html><body><p>Type the number you see.</p><img id=\"picture\" src=\"http://"
                + c.header("host") + "/blockchecker/v1.0/captcha/image/" + key + "\"><input id=\"answer\"></body></html>");
    }

    Backend.Reply restrict(Backend.Call c) throws Exception {
        Map<String, String> messages = BANS.get(c.query.getOrDefault("ban_cd", ""));
        if (messages == null)
            return Backend.Reply.json(new JSONObject().put("return_code", 40400).put("return_message", "unknown ban code"));
        String message = messages.getOrDefault(c.query.getOrDefault("lang_cd", "en"), messages.get("en"));
        return Backend.Reply.json(new JSONObject().put("return_code", 0).put("return_message", "OK")
                .put("return_value", new JSONObject().put("message", new JSONObject().put("message", message))));
    }
}
