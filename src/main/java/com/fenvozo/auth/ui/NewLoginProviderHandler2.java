/*
 * Runs when the user picks a login provider on the new-login fragment: it logs the click, then
 * chooses a login path by provider type. A guest provider with a saved token is restored and
 * refreshed directly; without a token, a guest notice is shown. Email hands off to EmailUI. The
 * Stove app provider logs in only when that app is installed and otherwise shows an install guide.
 * Any other provider goes straight to fragment.login. The fragment's pendingFlag is cleared first
 * and set again only on the installed-app login path.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.GuestProvider;
import com.fenvozo.auth.LoginHistory;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.StoveAppProvider;
import com.fenvozo.auth.ui.email.EmailProvider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class NewLoginProviderHandler2 extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final NewLoginFragment fragment;

    public NewLoginProviderHandler2(NewLoginFragment newLoginFragment) {
        super(2);
        this.fragment = newLoginFragment;
    }

    @Override
    public final Unit invoke(Object object, Object object2) {
        try {
            Provider provider = (Provider) object;
            LoginHistory loginHistory = (LoginHistory) object2;
            Intrinsics.checkNotNullParameter(provider, "provider");
            this.fragment.pendingFlag = false;
            String eventName = this.fragment.getEventName(provider);
            if (eventName != null) {
                this.fragment.logEvent(eventName, provider);
            }
            Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.DEBUG, this.fragment.logTag, CollectionsKt.arrayListOf(LogTag.CLICK), MapsKt.mapOf(new Pair("provider_code", provider.getProviderCode())), null, 16);
            if (provider instanceof GuestProvider) {
                // The map entry holds the token as a JSON string; a missing entry falls through to
                // the notice branch below.
                String str = (String) provider.getMap().get("token");
                if (str != null) {
                    JSONObject tokenJson = new JSONObject(str);
                    // The JSON's token field is overwritten with an empty string before the
                    // AccessToken is built from it.
                    StoveJSONObjectKt.putIgnoreException(tokenJson, "token", "");
                    AccessToken accessToken = new AccessToken(tokenJson);
                    // If attachedContext is null, the Kotlin uninitialized-property exception is
                    // thrown, and the outer catch passes it on unchanged.
                    Context context = this.fragment.attachedContext;
                    if (context != null) {
                        Auth.setAccessToken(context, accessToken);
                        // The token is read back from Auth instead of reusing the local object,
                        // and the refresh is skipped if Auth returns null. NewLoginRefreshHandler
                        // receives the refresh outcome.
                        AccessToken accessToken2 = Auth.getAccessToken();
                        if (accessToken2 != null) {
                            Context context2 = this.fragment.attachedContext;
                            if (context2 != null) {
                                accessToken2.refresh(context2, new NewLoginRefreshHandler(this.fragment));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                        throw null;
                    }
                } else {
                    // The provider's map is emptied before the notice is shown.
                    provider.setMap(MapsKt.emptyMap());
                    this.fragment.showGuestLoginNotice(provider);
                }
            } else if (provider instanceof EmailProvider) {
                NewLoginFragment newLoginFragment = this.fragment;
                EmailUI.login(newLoginFragment, new NewLoginProviderHandler(newLoginFragment, provider));
            } else if (provider instanceof StoveAppProvider) {
                StoveAppProvider.Companion companion = StoveAppProvider.Companion;
                Context context3 = this.fragment.attachedContext;
                if (context3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                    throw null;
                }
                if (companion.isInstalled(context3)) {
                    // The member app provider is cleared and the provider map emptied before
                    // login; this is the only path that sets pendingFlag to true.
                    Auth.INSTANCE.setMemberStoveAppProvider(null);
                    provider.setMap(MapsKt.emptyMap());
                    this.fragment.pendingFlag = true;
                    this.fragment.login(provider);
                } else {
                    this.fragment.showStoveAppInstallGuide(provider);
                }
            } else {
                this.fragment.login(provider);
            }
            return Unit.INSTANCE;
        } catch (Exception e) {
            // Any exception is thrown on unchanged by rethrow. That includes a JSONException from
            // a malformed token string and a ClassCastException from the argument casts.
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
