// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served here: the permission scopes LineLoginActivity asks for.
package com.linecorp.linesdk;

import java.util.HashMap;
import java.util.Map;

public class Scope {
    private static final Map<String, Scope> scopes = new HashMap<>();
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENID_CONNECT = new Scope("openid");
    public static final Scope OC_EMAIL = new Scope("email");

    private final String code;

    protected Scope(String code) {
        this.code = code;
        scopes.put(code, this);
    }

    public String getCode() { return code; }

    /** The scope with this code, or null when there is none. */
    public static Scope findScope(String code) { return scopes.get(code); }

    @Override public String toString() { return code; }
}
