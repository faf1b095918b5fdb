/*
 * Acts as a two-argument callback with two modes chosen by arity. Mode 0 continues a purchase once
 * the billing gateway has been initialized, and mode 1 links an account after a provider login.
 * Each constructor fixes the mode and stores its arguments in the same generic fields, which
 * invoke casts back per mode. In both modes a failed Result goes straight to the caller's
 * callback.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.google.Google;
import com.fenvozo.member.auth.AccessToken;
import com.fenvozo.member.auth.Auth;
import com.fenvozo.member.auth.LinkResultHandler;
import com.fenvozo.member.auth.Provider;
import com.fenvozo.member.auth.ProviderUser;
import com.fenvozo.member.auth.User;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.android.billingclient.api.ProductDetails;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class GoogleLoginLambda extends Lambda implements Function2 {

    /**
     * This is 0 for the purchase constructor and 1 for the link constructor. invoke treats any
     * value other than 0 as link mode.
     */
    public final int arity;
    public final Object source;
    public final Object target;
    public final Lambda callback;
    public final Object extra;
    public final Object host;

    public GoogleLoginLambda(Google google, Product product, Function1 function1, ProductDetails params, Activity activity) {
        super(2);
        this.arity = 0;
        this.source = google;
        this.target = product;
        this.callback = (Lambda) function1;
        this.extra = params;
        this.host = activity;
    }

    /**
     * Here the fields take other meanings: source holds the service parameters, target the user,
     * extra the context and host the provider.
     */
    public GoogleLoginLambda(User user, Context ctx, Provider provider, Map serviceParam, Function2 function2) {
        super(2);
        this.arity = 1;
        this.callback = (Lambda) function2;
        this.source = serviceParam;
        this.target = user;
        this.extra = ctx;
        this.host = provider;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch(this.arity) {
            case 0:
                Result iResult = (Result)p1;
                // p2 is not inspected here and is only forwarded to GooglePlayPurchaseLauncher.
                String str = (String)p2;
                Intrinsics.checkNotNullParameter(iResult, "iResult");
                Logger.traceWithDefaults(Logger.INSTANCE, null, "Google.startPurchaseInternal", CollectionsKt.arrayListOf("initializeGoogle"), MapsKt.mapOf(new Pair[]{new Pair("product_id", ((Product)this.target).getStoveProductId()), new Pair("product_identifier", ((Product)this.target).getProductIdentifier()), new Pair("result", iResult.toJSONObject())}), null, 17);
                if (iResult.isSuccessful()) {
                    // Launching is posted to the UI thread, and the same callback travels with it
                    // so the outcome reaches the original caller.
                    ThreadHelper.INSTANCE.runOnUiThread(new GooglePlayPurchaseLauncher((ProductDetails)this.extra, str, (Product)this.target, (Google)this.source, (Activity)this.host, (Function1)this.callback));
                } else {
                    ((Function1)this.callback).invoke(iResult);
                }

                return Unit.INSTANCE;
            default:
                Result loginResult = (Result)p1;
                AccessToken accessToken = (AccessToken)p2;
                Intrinsics.checkNotNullParameter(loginResult, "loginResult");
                if (!loginResult.isSuccessful()) {
                    ((Function2)this.callback).invoke(loginResult, null);
                } else {
                    String tokenS;
                    // A missing token or token string becomes an empty string, so
                    // requestLinkAccount always receives a non-null token.
                    if (accessToken == null || (tokenS = accessToken.getToken()) == null) {
                        tokenS = "";
                    }
                    // Copying the map keeps the caller's service parameter map unmodified when
                    // user_id is added below.
                    Map varargsParams = MapsKt.toMutableMap((Map)this.source);

                    if (Auth.isVtcoBuild()) {
                        String providerUserId = null;
                        if (accessToken != null) {
                            User userS = accessToken.getUser();
                            if (userS != null) {
                                List<ProviderUser> providerUsers = userS.getProviderUsers();
                                if (providerUsers != null) {
                                    ProviderUser firstProviderUser = (ProviderUser)CollectionsKt.firstOrNull(providerUsers);
                                    if (firstProviderUser != null) {
                                        providerUserId = firstProviderUser.getUserId();
                                    }
                                }
                            }
                        }

                        // Only in that build, and only when the token's user has at least one
                        // provider user with an id, is the first one's id put as user_id. It
                        // replaces any user_id already present in the copied parameters.
                        if (providerUserId != null) {
                            varargsParams.put("user_id", providerUserId);
                        }
                    }

                    // The callback is wrapped in a LinkResultHandler, so its answer arrives
                    // through that handler rather than from this method's return value.
                    User.requestLinkAccount((User)this.target, (Context)this.extra, "v5", ((Provider)this.host).getProviderType(), varargsParams, tokenS, new LinkResultHandler((Function2)this.callback));
                }
                return Unit.INSTANCE;
        }
    }
}
