/*
 * Click handler for connecting a provider on the link screen. It logs the click and shows
 * progress, then takes one of two paths. An EmailProvider links straight to the current user, and
 * a LinkProviderHandler receives the reply. Any other provider is flagged with "isLink" = "Y" and
 * first goes through the terms-of-service agreement, and a LinkAgreeHandler receives that reply.
 */
package com.fenvozo.auth.ui;

import androidx.fragment.app.FragmentActivity;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.User;
import com.fenvozo.auth.ui.email.EmailProvider;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class LinkProviderHandler2 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final LinkFragment fragment;

    public LinkProviderHandler2(LinkFragment linkFragment) {
        super(1);
        this.fragment = linkFragment;
    }

    public final Unit invoke(Object obj) {
        Provider provider = (Provider) obj;
        Intrinsics.checkNotNullParameter(provider, "provider");
        this.fragment.addLogEvent("click.settings.account.connect", provider);
        if (provider instanceof EmailProvider) {
            this.fragment.setProgressVisibility(0, true);
            AccessToken accessToken = Auth.getAccessToken();
            // With no access token or no user, nothing is linked, no handler is created, and
            // nothing here resets the progress visibility set above.
            if (accessToken != null) {
                User user = accessToken.getUser();
                if (user != null) {
                    FragmentActivity requireActivity = this.fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                    user.link(requireActivity, provider, new LinkProviderHandler(this.fragment, provider));
                }
            }
        } else {
            // MapsKt.plus returns a new map, so the provider's map is replaced instead of edited,
            // and any existing "isLink" value is overwritten.
            provider.setMap(MapsKt.plus(provider.getMap(), new Pair("isLink", "Y")));
            this.fragment.setProgressVisibility(0, true);
            LinkFragment linkFragment = this.fragment;
            TermsOfServiceUI.agreeForRegister(linkFragment, provider, new LinkAgreeHandler(linkFragment, provider));
        }
        return Unit.INSTANCE;
    }
}
