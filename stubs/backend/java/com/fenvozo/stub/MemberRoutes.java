package com.fenvozo.stub;

import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the platform's member-mode sign-in routes, used by a game without the GUID switch
 * (com.fenvozo.member.auth): sign-in and refresh at /sign/.../mobile/..., the session a member sign-up answers with,
 * and the link of a member's account to the signed-in user (/mmember/{version}/link_account). All on SignRoutes'
 * members, game users and tokens, so a member-mode user is the same game user the GUID routes (links, withdrawal,
 * terms) know. The SDK's member module names itself in the caller-ID header (STOVESDK-MemberAuth-...).
 */
public final class MemberRoutes {
    private MemberRoutes() {}

    /** Users signed up by a link (regist_flag 1) and not linked yet: the only ones whose accounts a link may take. */
    static final java.util.Set<SignRoutes.User> signedUpToLink = java.util.concurrent.ConcurrentHashMap.newKeySet();

    static void install(Backend b, SignRoutes s) {
        b.route("POST", "/sign/v2\\.1/mobile/signin", c -> mobile(s.signin(c)));
        b.route("POST", "/sign/v2\\.0/mobile/refresh", c -> mobile(s.refresh(c)));
        b.route("POST", "/mmember/([^/]+)/link_account", c -> link(s, c));
    }

    /** Whether the member module sent the call, or the email screens, which read a member sign-up's answer as its session too. */
    static boolean member(Backend.Call c) {
        String caller = c.header("caller-ID");
        return caller != null && (caller.contains("-MemberAuth-") || caller.contains("-AuthUI-"));
    }

    /** A sign-in reply as the member module reads it: the member's number, its account type with its provider account id. */
    static Backend.Reply mobile(Backend.Reply reply) throws Exception {
        JSONObject out = new JSONObject(reply.body), value = out.optJSONObject("value");
        if (out.optInt("code") != 0 || value == null) return reply;
        JSONObject member = value.getJSONObject("member").put("member_no", value.getJSONObject("user").getString("user_id"));
        JSONArray providers = value.getJSONObject("user").getJSONArray("providers");
        for (int i = 0; i < providers.length(); i++)
            if (providers.getJSONObject(i).getInt("account_type") == member.getInt("account_type"))
                member.put("provider_user_id", providers.getJSONObject(i).getString("provider_user_id"));
        return Backend.Reply.json(out);
    }

    /**
     * A member sign-up in member mode: its game user, signed in, with its account info. A guest's is keyed SG:id, and
     * SG:member number, with which the member module's refresh signs a guest in again.
     */
    static Backend.Reply signUp(SignRoutes s, JSONObject in) throws Exception {
        int type = in.optInt("join_type");
        String id = in.optString("member_id"), code = type == 0 ? "SG" : code(type);
        java.util.List<String[]> providers = new java.util.concurrent.CopyOnWriteArrayList<>();
        if (type != 0) providers.add(new String[] {code, id});
        SignRoutes.User user = s.users.computeIfAbsent(code + ":" + id, k -> new SignRoutes.User(s.numbers.incrementAndGet(), providers));
        if (type == 0) s.users.putIfAbsent("SG:" + user.number(), user);
        if (in.optString("regist_flag").equals("1")) signedUpToLink.add(user);
        for (var signUp : s.signUps) signUp.accept(in, user.number());
        return session(s.issue(user, code), id, null);
    }

    /**
     * Links the member of the access token (signed up or in a moment ago) to the signed-in user of the refresh
     * token: that user takes over the member's provider accounts and gets a new session. The accounts of a member
     * that another user plays with already are refused (45011). Answers in return_code/return_message.
     */
    static Backend.Reply link(SignRoutes s, Backend.Call c) throws Exception {
        JSONObject in = c.json();
        SignRoutes.Grant user = s.refreshTokens.get(in.optString("refresh_token")), member = s.accessTokens.get(in.optString("access_token"));
        if (user == null || member == null || s.grant(c) == null) return returnCode(40101, "invalid token");
        if (member.user() != user.user() && !signedUpToLink.remove(member.user())) return returnCode(45011, "account linked to another user");
        if (member.user() != user.user()) {
            for (String[] p : member.user().providers()) {
                user.user().providers().add(p);
                s.users.put(p[0] + ":" + p[1], user.user());
            }
            member.user().providers().clear();
        }
        s.refreshTokens.remove(in.optString("refresh_token"));
        String code = code(in.optInt("account_type"));
        return session(s.issue(user.user(), code), in.optString("member_id"), String.valueOf(user.user().number()));
    }

    /** An issued session in the member module's shape (account_info; on a link, refresh token and member_no on top). */
    static Backend.Reply session(Backend.Reply issued, String memberId, String linkedMember) throws Exception {
        JSONObject out = new JSONObject(issued.body), value = out.optJSONObject("value");
        if (out.optInt("code") != 0 || value == null) return issued;
        JSONObject member = value.getJSONObject("member");
        JSONObject info = new JSONObject().put("refresh_token", value.getString("refresh_token"))
                .put("member_no", value.getJSONObject("user").getLong("user_id")).put("member_id", memberId)
                .put("account_type", member.getInt("account_type")).put("person_verify_yn", "N").put("country_cd", "KR")
                .put("login_country_cd", "KR").put("email_verify_yn", member.optString("email_verify_yn", "N"));
        JSONObject reply = new JSONObject().put(linkedMember == null ? "code" : "return_code", 0)
                .put(linkedMember == null ? "message" : "return_message", "OK").put("access_token", value.getString("access_token"))
                .put("expires_in", value.get("expires_in")).put("account_info", info);
        if (linkedMember != null) reply.put("refresh_token", value.getString("refresh_token")).put("member_no", linkedMember);
        return Backend.Reply.json(reply);
    }

    static Backend.Reply returnCode(int code, String message) throws Exception {
        return Backend.Reply.json(new JSONObject().put("return_code", code).put("return_message", message));
    }

    static String code(int type) {
        for (Map.Entry<String, Integer> e : SignRoutes.TYPES.entrySet()) if (e.getValue() == type && type != 0) return e.getKey();
        return "SG";
    }
}
