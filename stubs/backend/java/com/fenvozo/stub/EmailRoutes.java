package com.fenvozo.stub;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import org.json.JSONObject;

/**
 * Stands in for the platform's email account service, on SignRoutes' members and tokens: passwords kept as salted
 * PBKDF2 hashes (checked at sign-in, changed, reset, confirmed), the verification of a member's email (a session
 * per request, whose mail carries a code the stand-in issued; opening the mail's link with that code verifies the
 * address, any other code is refused), the password-reset mail, and signing out a member's other sessions.
 * Mails are not sent: they are kept in the outbox, where the example and the tests read them as the player would.
 */
public final class EmailRoutes {
    /** A mail the stand-in "sent": to whom, why (VERIFY or RESET) and the code its link carries. */
    public record Mail(String to, String kind, String code) {}
    record Session(String email, long user, boolean another) {}

    private static final SecureRandom RANDOM = new SecureRandom();
    public static volatile EmailRoutes current;

    final SignRoutes sign;
    public final List<Mail> outbox = new CopyOnWriteArrayList<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();   // session -> what it verifies
    final Map<String, String> codes = new ConcurrentHashMap<>();        // issued code -> session
    final Map<String, Boolean> verifiedSessions = new ConcurrentHashMap<>();

    private EmailRoutes(SignRoutes sign) { this.sign = sign; }

    /** The back office's part: the address counts as verified, as if its owner had opened a verification mail. */
    public void verified(String email) { sign.verified.add(email); }

    public static EmailRoutes install(Backend b, SignRoutes sign) {
        EmailRoutes e = new EmailRoutes(sign);
        b.route("POST", "/auth-secure/v1\\.0/email/session", e::session);
        b.route("GET", "/auth-secure/v1\\.0/email/session/status", e::status);
        b.route("GET", "/auth-secure/v1\\.0/email/verify", e::open);
        b.route("GET", "/mauth/v3/certified_email/member_no/(\\d+)", e::certified);
        b.route("PUT", "/mmember/v2\\.0/password", e::change);
        b.route("POST", "/mmember/v2/check_password", e::check);
        b.route("POST", "/mmember/v3/password/reset", e::find);
        b.route("PUT", "/mmember/v2/password", e::reset);
        b.route("POST", "/sign/v1\\.0/user/signout", e::signOutOthers);
        // The find-password page (the constants' find_password_url): a form that asks for the reset mail, then closes.
        b.route("GET", "/email/find-password", c -> new Backend.Reply(200, "<html><body><h1>Find password</h1>"
                + "<form onsubmit=\"fetch('/mmember/v3/password/reset',{method:'POST',body:JSON.stringify({email:this.email.value})})"
                + ".then(()=>_StoveJSBridge.invoke('closeWebview','{}',null));return false\"><input name=\"email\"><button>Send</button></form></body></html>"));
        current = e;
        return e;
    }

    /** A salted PBKDF2 hash, "salt:hash" in Base64: what the stand-in keeps instead of a password. */
    public static String hash(String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt) + ":" + derive(password, salt);
    }

    public static boolean matches(String password, String stored) {
        int i = stored.indexOf(':');
        return i > 0 && derive(password, Base64.getDecoder().decode(stored.substring(0, i))).equals(stored.substring(i + 1));
    }

    private static String derive(String password, byte[] salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10_000, 256);
            return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The email (SM) account of the token's user, or null. */
    static String emailOf(SignRoutes.User user) {
        for (String[] p : user.providers()) if (p[0].equals("SM")) return p[1];
        return null;
    }

    /** The code of the last mail of that kind to that address (what the player reads), or null. */
    public String lastCode(String to, String kind) {
        String code = null;
        for (Mail m : outbox) if (m.to.equals(to) && m.kind.equals(kind)) code = m.code;
        return code;
    }

    private String mail(String to, String kind) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        outbox.add(new Mail(to, kind, code));
        return code;
    }

    Backend.Reply session(Backend.Call c) throws Exception {
        SignRoutes.Grant g = sign.grant(c);
        if (g == null) return Backend.Reply.error(40101, "invalid access token");
        String own = emailOf(g.user()), to = c.json().optString("email", own == null ? "" : own);
        if (to.isEmpty()) return Backend.Reply.error(40000, "no email to verify");
        if (to.equals(own) && sign.verified.contains(own)) return Backend.Reply.error(10140, "email already verified");
        String session = "vs-" + UUID.randomUUID();
        sessions.put(session, new Session(to, g.user().number(), !to.equals(own)));
        codes.put(mail(to, "VERIFY"), session);
        return Backend.Reply.ok(new JSONObject().put("session", session));
    }

    Backend.Reply status(Backend.Call c) throws Exception {
        String session = c.query.getOrDefault("session", "");
        if (!sessions.containsKey(session)) return Backend.Reply.error(40401, "unknown session");
        return Backend.Reply.ok(new JSONObject().put("status", verifiedSessions.containsKey(session) ? "success" : "waiting"));
    }

    /** The verification mail's link: only a code the stand-in issued (once) verifies its session's address. */
    Backend.Reply open(Backend.Call c) throws Exception {
        String session = codes.remove(c.query.getOrDefault("code", ""));
        if (session == null) return Backend.Reply.error(40402, "unknown or used verification code");
        Session s = sessions.get(session);
        verifiedSessions.put(session, true);
        sign.verified.add(s.email);
        if (s.another) {
            // The verified other address becomes the account's email.
            for (SignRoutes.User u : sign.users.values())
                if (u.number() == s.user)
                    for (String[] p : u.providers())
                        if (p[0].equals("SM")) {
                            SignRoutes.Member m = sign.members.remove(p[1]);
                            if (m != null) sign.members.put(s.email, new SignRoutes.Member(s.email, m.password(), m.joinType(), m.join()));
                            sign.users.remove("SM:" + p[1]);
                            sign.users.put("SM:" + s.email, u);
                            p[1] = s.email;
                        }
        }
        return Backend.Reply.ok(new JSONObject().put("email", s.email).put("verified", true));
    }

    Backend.Reply certified(Backend.Call c) throws Exception {
        SignRoutes.Grant g = sign.grant(c);
        if (g == null || g.user().number() != Long.parseLong(c.groups.get(0)))
            return returnCode(40101, "invalid access token");
        String email = emailOf(g.user());
        return Backend.Reply.json(new JSONObject().put("return_code", 0).put("return_message", "OK")
                .put("certified_email", email != null && sign.verified.contains(email)).put("email", email == null ? "" : email));
    }

    /** The signed-in member's account, or null. */
    private SignRoutes.Member member(Backend.Call c) {
        SignRoutes.Grant g = sign.grant(c);
        String email = g == null ? null : emailOf(g.user());
        return email == null ? null : sign.members.get(email);
    }

    Backend.Reply change(Backend.Call c) throws Exception {
        SignRoutes.Member m = member(c);
        if (m == null) return Backend.Reply.error(40101, "invalid access token");
        JSONObject in = c.json();
        if (!matches(in.optString("current_password"), m.password())) return Backend.Reply.error(10101, "wrong password");
        if (in.optString("password").length() < 8) return Backend.Reply.error(10168, "password breaks the rules");
        if (matches(in.optString("password"), m.password())) return Backend.Reply.error(10171, "same as the current password");
        setPassword(m, in.optString("password"));
        return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK"));
    }

    Backend.Reply check(Backend.Call c) throws Exception {
        SignRoutes.Member m = member(c);
        if (m == null) return returnCode(40101, "invalid access token");
        return matches(c.json().optString("password"), m.password()) ? returnCode(0, "OK") : returnCode(10101, "wrong password");
    }

    Backend.Reply find(Backend.Call c) throws Exception {
        String email = c.json().optString("email");
        if (!sign.members.containsKey(email)) return Backend.Reply.error(10102, "unregistered email");
        mail(email, "RESET");
        return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK"));
    }

    Backend.Reply reset(Backend.Call c) throws Exception {
        SignRoutes.Member m = member(c);
        if (m == null) return returnCode(40101, "invalid access token");
        if (c.json().optString("password").length() < 8) return returnCode(10168, "password breaks the rules");
        setPassword(m, c.json().optString("password"));
        return returnCode(0, "OK");
    }

    /** REMOTE_LOGOUT: every other token of the caller's user stops working. */
    Backend.Reply signOutOthers(Backend.Call c) throws Exception {
        SignRoutes.Grant g = sign.grant(c);
        if (g == null) return Backend.Reply.error(40101, "invalid access token");
        String own = c.header("authorization").replaceFirst("(?i)^bearer ", "");
        sign.accessTokens.entrySet().removeIf(e -> e.getValue().user() == g.user() && !e.getKey().equals(own));
        return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK"));
    }

    private void setPassword(SignRoutes.Member m, String password) {
        sign.members.put(m.id(), new SignRoutes.Member(m.id(), hash(password), m.joinType(), m.join()));
    }

    private static Backend.Reply returnCode(int code, String message) throws Exception {
        return Backend.Reply.json(new JSONObject().put("return_code", code).put("return_message", message));
    }
}
