package com.fenvozo.stub;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/**
 * Stands in for the platform's account services beside sign-in, on SignRoutes' members, game users and tokens, in
 * memory: linking a provider account to the signed-in game user (/sign/v1.0/game/link_member for a platform member,
 * link_channel for another sign-in channel; SignRoutes' gates, such as the captcha, hold it as at sign-in) and
 * unlinking it (del_channel); dormant accounts (no sign-in for
 * dormantAfterSeconds) answered with 44000 and woken up (/mauth/v2/wakeup); the platform withdrawal with its grace
 * period (/mmember/v2/platform/withdrawal), answered with 44001 until cancelled (/mmember/v2/unregister/cancel);
 * game-level withdrawal requests, checked (/gc/v1.1/mobile/check/{service_id}) and cancelled (DELETE
 * /stove-terms/v3.0/withdraw/cancel). POST /stove-terms/v3.0/withdraw stands in for the platform's withdrawal page,
 * which files a game-level request. Shapes follow the SDK's request builders and reply parsers (MegaGateway.convert
 * and makeFailResult, ReturnCodeCallback, WithdrawResponseCallback, SuccessCodeResponseCallback).
 */
public final class AccountRoutes {
    /** Accounts without a sign-in for this long turn dormant; tests may shorten it. */
    public static volatile long dormantAfterSeconds = 365L * 24 * 3600;
    static final long GRACE_MS = 7L * 24 * 3600 * 1000;

    final SignRoutes sign;
    final Map<Long, Long> lastSignin = new ConcurrentHashMap<>();
    final Set<Long> dormant = ConcurrentHashMap.newKeySet();
    final Map<Long, long[]> withdrawing = new ConcurrentHashMap<>();     // user -> {requested at, withdrawn at}
    final Map<String, Long> gameWithdrawals = new ConcurrentHashMap<>(); // "service:user" -> withdrawn at
    final Map<String, Long> held = new ConcurrentHashMap<>();            // token of a 44000/44001 answer -> user

    AccountRoutes(SignRoutes sign) { this.sign = sign; }

    public static AccountRoutes install(Backend b, SignRoutes sign) {
        AccountRoutes a = new AccountRoutes(sign);
        sign.account = a;
        b.route("POST", "/sign/v1\\.0/game/link_member", c -> a.link(c, true));
        b.route("POST", "/sign/v1\\.0/game/link_channel", c -> a.link(c, false));
        b.route("POST", "/sign/v1\\.0/game/del_channel", a::unlink);
        b.route("POST", "/mauth/v2/wakeup", a::wakeup);
        b.route("POST", "/mmember/v2/platform/withdrawal", a::withdraw);
        b.route("POST", "/mmember/v2/unregister/cancel", a::cancelWithdrawal);
        b.route("POST", "/gc/v1\\.1/mobile/check/([^/]+)", a::checkGameWithdraw);
        b.route("POST", "/stove-terms/v3\\.0/withdraw", a::requestGameWithdraw);
        b.route("DELETE", "/stove-terms/v3\\.0/withdraw/cancel", a::cancelGameWithdraw);
        return a;
    }

    SignRoutes.User bearer(Backend.Call c) {
        SignRoutes.Grant g = sign.grant(c);
        return g == null ? null : g.user();
    }

    static Backend.Reply unauthorized() throws Exception { return Backend.Reply.error(40100, "invalid access token"); }

    static Backend.Reply returnCode(int code, String message) throws Exception {
        return Backend.Reply.json(new JSONObject().put("return_code", code).put("return_message", message));
    }

    /** Called by SignRoutes before it issues tokens: a dormant (44000) or withdrawing (44001) user gets none. */
    Backend.Reply hold(SignRoutes.User user) throws Exception {
        long now = System.currentTimeMillis();
        Long last = lastSignin.get(user.number());
        if (last != null && now - last >= dormantAfterSeconds * 1000) dormant.add(user.number());
        long[] w = withdrawing.get(user.number());
        if (w == null && !dormant.contains(user.number())) {
            lastSignin.put(user.number(), now);
            return null;
        }
        String token = "ht-" + UUID.randomUUID();
        held.put(token, user.number());
        JSONObject value = new JSONObject().put("access_token", token);
        if (w != null)
            return Backend.Reply.json(new JSONObject().put("code", 44001).put("message", "withdrawal requested")
                    .put("value", value.put("withdraw_request_dt", w[0]).put("withdraw_dt", w[1])));
        return Backend.Reply.json(new JSONObject().put("code", 44000).put("message", "dormant account")
                .put("value", value.put("member_no", user.number())));
    }

    /** Adds a provider account to the signed-in user; link_member takes a platform member (checked as at sign-in). */
    Backend.Reply link(Backend.Call c, boolean member) throws Exception {
        SignRoutes.Grant g = sign.grant(c);
        if (g == null) return unauthorized();
        SignRoutes.User user = g.user();
        for (SignRoutes.Gate gate : sign.gates) { Backend.Reply held = gate.check(c, user.number()); if (held != null) return held; }
        JSONObject in = c.json(), data = VtcoRoutes.resolve(in.optString("provider_cd"), in.optJSONObject("provider_data"));
        String code = in.optString("provider_cd"), id = data == null ? "" : data.optString("user_id");
        if (id.isEmpty() || !SignRoutes.TYPES.containsKey(code) || code.equals("GUEST"))
            return Backend.Reply.error(40000, "provider_cd and provider_data.user_id are required");
        if (member) {
            Backend.Reply denied = sign.checkMember(code, data);
            if (denied != null) return denied;
        }
        SignRoutes.User owner = sign.users.get(code + ":" + id);
        // A member signed up for this link (MemberRoutes.signedUpToLink) isn't played with yet: its account moves.
        if (owner != null && owner != user && !MemberRoutes.signedUpToLink.remove(owner))
            return member ? Backend.Reply.error(45004, "the account is another user's main account")
                    : Backend.Reply.json(new JSONObject().put("code", 45011).put("message", "the account is linked to another user")
                            .put("value", new JSONObject().put("provider_cd", code)));
        for (String[] p : user.providers())
            if (p[0].equals(code)) return Backend.Reply.error(45000, "a " + code + " account is already linked");
        user.providers().add(new String[] {code, id});
        sign.users.put(code + ":" + id, user);
        return sign.issue(user, g.providerCode());
    }

    Backend.Reply unlink(Backend.Call c) throws Exception {
        SignRoutes.Grant g = sign.grant(c);
        if (g == null) return unauthorized();
        SignRoutes.User user = g.user();
        JSONObject p = c.json().optJSONObject("provider_user");
        String code = p == null ? "" : p.optString("provider_cd"), id = p == null ? "" : p.optString("provider_user_id");
        if (!user.providers().isEmpty() && user.providers().get(0)[0].equals(code))
            return Backend.Reply.error(40000, "the main account cannot be unlinked");
        // member mode's session names no account id (its provider users carry no code): the user's account of that provider
        String[] linked = user.providers().stream().filter(e -> e[0].equals(code) && (id.isEmpty() || e[1].equals(id))).findFirst().orElse(null);
        if (linked == null || !user.providers().remove(linked)) return Backend.Reply.error(40400, "no such linked account");
        sign.users.remove(code + ":" + linked[1]);
        return sign.issue(user, g.providerCode());
    }

    Backend.Reply wakeup(Backend.Call c) throws Exception {
        Long number = heldUser(c);
        if (number == null || number != c.json().optLong("member_no")) return returnCode(40100, "invalid token");
        if (!dormant.remove(number)) return returnCode(40000, "the account is not dormant");
        lastSignin.put(number, System.currentTimeMillis());
        return returnCode(0, "OK");
    }

    Long heldUser(Backend.Call c) {
        String auth = c.header("authorization");
        return auth == null ? null : held.get(auth.replaceFirst("(?i)^bearer ", ""));
    }

    /** Starts the grace period and ends every session of the user. */
    Backend.Reply withdraw(Backend.Call c) throws Exception {
        SignRoutes.User user = bearer(c);
        if (user == null) return returnCode(40100, "invalid access token");
        long now = System.currentTimeMillis();
        withdrawing.put(user.number(), new long[] {now, now + GRACE_MS});
        sign.accessTokens.values().removeIf(g -> g.user() == user);
        sign.refreshTokens.values().removeIf(g -> g.user() == user);
        return returnCode(0, "OK");
    }

    Backend.Reply cancelWithdrawal(Backend.Call c) throws Exception {
        Long number = heldUser(c);
        if (number == null) return returnCode(40100, "invalid token");
        if (withdrawing.remove(number) == null) return returnCode(40000, "no withdrawal requested");
        return returnCode(0, "OK");
    }

    Backend.Reply checkGameWithdraw(Backend.Call c) throws Exception {
        SignRoutes.User user = bearer(c);
        if (user == null) return unauthorized();
        Long at = gameWithdrawals.get(c.groups.get(0) + ":" + user.number());
        if (at == null) return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK"));
        return Backend.Reply.json(new JSONObject().put("code", 406710).put("message", "game withdrawal requested")
                .put("value", new JSONObject().put("withdraw_dt", at)));
    }

    Backend.Reply requestGameWithdraw(Backend.Call c) throws Exception {
        SignRoutes.User user = bearer(c);
        if (user == null) return unauthorized();
        long at = System.currentTimeMillis() + GRACE_MS;
        if (gameWithdrawals.putIfAbsent(c.query.get("service_id") + ":" + user.number(), at) != null)
            return Backend.Reply.error(70819, "game withdrawal already requested");
        return Backend.Reply.ok(new JSONObject().put("withdraw_dt", at));
    }

    Backend.Reply cancelGameWithdraw(Backend.Call c) throws Exception {
        SignRoutes.User user = bearer(c);
        if (user == null) return unauthorized();
        if (gameWithdrawals.remove(c.query.get("service_id") + ":" + user.number()) == null)
            return Backend.Reply.error(70821, "no game withdrawal requested");
        return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK"));
    }
}
