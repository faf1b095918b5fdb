/*
 * Handles messages from the login page: invoke takes a result name and an optional JSON string
 * and, only for "close" with data present, reads code, message and token. A zero code with a
 * non-empty token finishes SteamLoginActivity with a token success reporter; any other code, or an
 * empty token, finishes it with a server-error reporter.
 */
package com.fenvozo.auth.steam;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class LoginMessageHandler extends Lambda implements Function2 {
    public final SteamLoginActivity activity;

    public LoginMessageHandler(SteamLoginActivity steamLoginActivity) {
        super(2);
        this.activity = steamLoginActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            String result = (String) obj;
            String data = (String) obj2;

            Intrinsics.checkNotNullParameter(result, "result");

            // Other result names, or a null data string, return Unit without finishing the
            // activity.
            if (result.equals("close")) {
                if (data != null) {
                    SteamLoginActivity steamLoginActivity = activity;
                    JSONObject json = new JSONObject(data);

                    int code = json.getInt("code");
                    String message = json.getString("message");
                    String token = json.optString("token");

                    if (code == 0) {
                        Intrinsics.checkNotNull(token);

                        // Example: {"code":0,"message":"ok"} has no token, so optString gives an
                        // empty string and control reaches the server-error reporter with code 0.
                        if (token.length() > 0) {
                            steamLoginActivity.setCallbackAndFinish(new TokenLoginResultReporter(token));
                            return Unit.INSTANCE;
                        }
                    }

                    steamLoginActivity.setCallbackAndFinish(new ServerErrorLoginReporter(code, message));
                }
            }

            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 검사 예외(JSONException)를 선언 없이 그대로 다시 던짐
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
