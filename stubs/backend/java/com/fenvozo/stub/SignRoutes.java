package com.fenvozo.stub;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the platform's member and sign-in service: platform members (/mauth/v5/member), game users with
 * member numbers signed up and signed in through a provider (guest ids included), and the access and refresh tokens
 * issued to them, with expiry. A refresh rotates both tokens and rejects an unknown or expired refresh token. All in
 * memory; shapes follow the SDK's request builders and MegaGateway.convert/makeFailResult (expires_in in milliseconds,
 * as the SDK's refresh timer reads it).
 */
public final class SignRoutes {
    /** Token lifetimes in seconds; tests may shorten them to see expiry. */
    public static volatile long accessSeconds = 3600, refreshSeconds = 30L * 24 * 3600;
    static final Map<String, Integer> TYPES = Map.of("GUEST", 0, "SM", 1, "FB", 2, "NAVER", 6, "GP", 9, "APPLE", 12,
            "LINE", 13, "STEAM", 15, "VTCO", 16, "SA", 100);

    /** A platform member; join is its sign-up request (with the platform terms it agreed to). */
    record Member(String id, String password, int joinType, JSONObject join) {}
    /** A game user: its number and the provider accounts (code, provider user id) it signs in with. */
    record User(long number, List<String[]> providers) {}
    record Grant(User user, String providerCode, long expiresAt) {}

    final AtomicLong numbers = new AtomicLong(100_000_000L);
    final Map<String, Member> members = new ConcurrentHashMap<>();
    final Map<String, User> users = new ConcurrentHashMap<>();          // "code:providerUserId" -> user
    final Map<String, Grant> accessTokens = new ConcurrentHashMap<>(), refreshTokens = new ConcurrentHashMap<>();
    /** Email addresses verified through EmailRoutes' mails; platform member numbers by member id. */
    final java.util.Set<String> verified = ConcurrentHashMap.newKeySet();
    final AtomicLong memberNumbers = new AtomicLong(500_000_000L);
    /** Holds back dormant and withdrawing users (AccountRoutes), when installed. */
    AccountRoutes account;
    /** Checks other route groups run before a sign-in or a member sign-up is granted (a reply stops it), and what they note at sign-up. */
    interface Gate { Backend.Reply check(Backend.Call c, long member) throws Exception; }
    final List<Gate> gates = new CopyOnWriteArrayList<>(), signUpGates = new CopyOnWriteArrayList<>();
    final List<java.util.function.ObjLongConsumer<JSONObject>> signUps = new CopyOnWriteArrayList<>();

    public static SignRoutes install(Backend b) {
        SignRoutes s = new SignRoutes();
        b.route("POST", "/mauth/v5/member", s::member);
        b.route("POST", "/sign/v2\\.0/game/user", s::register);
        b.route("POST", "/sign/v2\\.1/game/signin", s::signin);
        b.route("POST", "/sign/v2\\.0/game/refresh", s::refresh);
        return s;
    }

    /** The live grant of the call's bearer access token, or null. */
    Grant grant(Backend.Call c) {
        String auth = c.header("authorization");
        Grant g = auth == null ? null : accessTokens.get(auth.replaceFirst("(?i)^bearer ", ""));
        return g == null || g.expiresAt() < System.currentTimeMillis() ? null : g;
    }

    Backend.Reply member(Backend.Call c) throws Exception {
        JSONObject in = c.json();
        if (MemberRoutes.code(in.optInt("join_type")).equals("SA")) {
            // A launcher sign-up names its member by the launcher's code and verifier, as its sign-in does.
            Backend.Reply denied = checkMember("SA", LauncherRoutes.resolve("SA", in));
            if (denied != null) return denied;
            in.put("member_id", in.getString("user_id"));
        }
        String id = in.optString("member_id");
        if (id.isEmpty()) return Backend.Reply.error(40000, "member_id is required");
        for (Gate g : signUpGates) { Backend.Reply held = g.check(c, 0); if (held != null) return held; }
        if (members.putIfAbsent(id, new Member(id, EmailRoutes.hash(in.optString("password")), in.optInt("join_type"), in)) != null)
            return Backend.Reply.error(10124, "already registered member");
        if (MemberRoutes.member(c)) return MemberRoutes.signUp(this, in);
        return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK").put("access_token", "mt-" + UUID.randomUUID())
                .put("account_info", new JSONObject().put("member_no", String.valueOf(memberNumbers.incrementAndGet()))));
    }

    Backend.Reply register(Backend.Call c) throws Exception {
        JSONObject in = c.json();
        String code = in.optString("provider_cd"), id = VtcoRoutes.resolve(code, LauncherRoutes.resolve(code, in.optJSONObject("provider_data"))) == null ? ""
                : in.getJSONObject("provider_data").optString("user_id");
        if (id.isEmpty() || !TYPES.containsKey(code)) return Backend.Reply.error(40000, "provider_cd and provider_data.user_id are required");
        if (in.optJSONArray("terms_agree") == null) return Backend.Reply.error(40000, "terms_agree is required");
        Backend.Reply denied = checkMember(code, in.getJSONObject("provider_data"));
        if (denied != null) return denied;
        List<String[]> providers = new CopyOnWriteArrayList<>();
        if (!code.equals("GUEST")) providers.add(new String[] {code, id});
        User user = users.computeIfAbsent(code + ":" + id, k -> new User(numbers.incrementAndGet(), providers));
        Member joined = code.equals("GUEST") ? null : members.get(id);
        for (var s : signUps) {
            if (joined != null) s.accept(joined.join, user.number);
            s.accept(in, user.number);
        }
        return issue(user, code);
    }

    Backend.Reply signin(Backend.Call c) throws Exception {
        JSONObject in = c.json();
        String code = in.optString("provider_cd");
        JSONObject data = in.optJSONObject("provider_data") == null ? new JSONObject() : VtcoRoutes.resolve(code, LauncherRoutes.resolve(code, in.getJSONObject("provider_data")));
        Backend.Reply denied = checkMember(code, data);
        if (denied != null) return denied;
        User user = users.get(code + ":" + data.optString("user_id"));
        if (user == null) return Backend.Reply.error(45006, "unregistered game user");
        for (Gate g : gates) { Backend.Reply held = g.check(c, user.number); if (held != null) return held; }
        return issue(user, code);
    }

    Backend.Reply refresh(Backend.Call c) throws Exception {
        Grant g = refreshTokens.remove(c.json().optString("refresh_token"));
        if (g == null || g.expiresAt < System.currentTimeMillis()) return Backend.Reply.error(44008, "invalid or expired refresh token");
        return issue(g.user, g.providerCode);
    }

    /**
     * A provider other than guest (GUEST, member mode's SG) signs in with a platform member's id; email ("SM") also
     * checks the password; a VTCO account is the VTCO service's, named by a code its page issued; a launcher account
     * (SA) is named by the code the platform issued to its launcher app (LauncherRoutes).
     */
    Backend.Reply checkMember(String code, JSONObject data) throws Exception {
        if (code.equals("GUEST") || code.equals("SG")) return null;
        if (code.equals("VTCO") || code.equals("SA")) return data.optString("user_id").isEmpty() ? Backend.Reply.error(40100, "invalid authorization code") : null;
        Member m = members.get(data.optString("user_id"));
        if (m == null) return Backend.Reply.error(41007, "unregistered member");
        if (code.equals("SM") && !EmailRoutes.matches(data.optString("password"), m.password)) return Backend.Reply.error(10101, "wrong password");
        return null;
    }

    Backend.Reply issue(User user, String providerCode) throws Exception {
        Backend.Reply held = account == null ? null : account.hold(user);
        if (held != null) return held;
        long now = System.currentTimeMillis();
        String access = "at-" + UUID.randomUUID(), refresh = "rt-" + UUID.randomUUID();
        accessTokens.put(access, new Grant(user, providerCode, now + accessSeconds * 1000));
        refreshTokens.put(refresh, new Grant(user, providerCode, now + refreshSeconds * 1000));
        int type = TYPES.getOrDefault(providerCode, 0);
        JSONArray providers = new JSONArray();
        for (String[] p : user.providers)
            providers.put(new JSONObject().put("provider_cd", p[0]).put("provider_user_id", p[1])
                    .put("account_type", TYPES.getOrDefault(p[0], 0)).put("provider_type", providers.length() == 0 ? "MAIN" : "SUB"));
        JSONObject member = new JSONObject().put("account_type", type).put("person_verify_yn", "N").put("country_cd", "KR")
                .put("login_country_cd", "KR");
        // The user's email account (also when it was linked to a guest) with its verification.
        String email = EmailRoutes.emailOf(user);
        if (email != null) member.put("email", email).put("email_verify_yn", verified.contains(email) ? "Y" : "N");
        return Backend.Reply.ok(new JSONObject().put("access_token", access).put("expires_in", accessSeconds * 1000)
                .put("refresh_token", refresh)
                .put("user", new JSONObject().put("user_id", String.valueOf(user.number)).put("providers", providers))
                .put("member", member));
    }
}
