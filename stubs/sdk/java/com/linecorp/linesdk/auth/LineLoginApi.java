// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served here. The real call opens the LINE app or LINE's
// web login; here the intent names the login with its channel and scopes, and whoever answers it returns a
// LineLoginResult under "authentication_result".
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import com.linecorp.linesdk.Scope;
import java.util.ArrayList;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";

    private LineLoginApi() {}

    public static Intent getLoginIntent(Context context, LineAuthenticationConfig config, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        if (params.getScopes() != null) for (Scope scope : params.getScopes()) scopes.add(scope.getCode());
        return new Intent(ACTION_LOGIN)
                .setPackage(context.getPackageName())
                .putExtra("channel_id", config.getChannelId())
                .putStringArrayListExtra("scopes", scopes)
                .putExtra("ui_locale", params.getUILocale() == null ? null : params.getUILocale().toLanguageTag());
    }
}
