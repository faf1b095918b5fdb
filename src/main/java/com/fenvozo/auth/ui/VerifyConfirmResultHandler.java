/*
 * Handles the outcome of an email verification check for VerifyConfirmFragment, given a Result, a
 * verified flag and a string. It hides the progress indicator, and if the fragment is detached it
 * only logs. On success with the flag true, the another-email path removes the matching email
 * login history, logs out and shows a masked-email success dialog. The same-email path marks the
 * stored token's user as email-verified and shows a success dialog. A false or null flag shows an
 * incomplete dialog, and a failed Result goes to OperationUI.handleResult.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.LoginHistory;
import com.fenvozo.auth.User;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.VerifyConfirmFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class VerifyConfirmResultHandler extends Lambda<Unit> implements Function3<Object, Object, Object, Unit>
{
    public final VerifyConfirmFragment fragment;

    public VerifyConfirmResultHandler(final VerifyConfirmFragment fragment)
    {
        super(3);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(final Object p1, final Object p2, final Object p3)
    {
        Result result = (Result) p1;
        Boolean bool = (Boolean) p2;
        String str = (String) p3;
        Intrinsics.checkNotNullParameter(result, "result");
        // Visibility 8 is Android's View.GONE; hiding progress first clears it on every path,
        // including the detached one.
        fragment.setProgressVisibility(8, true);
        // A detached fragment only logs an error, so no dialog is shown and no handler is
        // attached.
        if (fragment.isFragmentNotAdded())
        {
            Logger.traceWithDefaults(Logger.INSTANCE,
                LogLevel.ERROR,
                fragment.getTag() + ".onViewCreated",
                CollectionsKt.arrayListOf("isFragmentNotAdded"),
                null,
                null,
                24
            );
        }
        else if (result.isSuccessful())
        {
            // areEqual treats a null flag like false, which sends it to the
            // incomplete-verification dialog.
            if (Intrinsics.areEqual(bool, Boolean.TRUE))
            {
                if (fragment.isAnotherEmail())
                {
                    // attachedContext is read again each time it is needed, and an unset value
                    // throws through Kotlin's uninitialized-property check.
                    Context context = fragment.attachedContext;
                    if (context == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                        throw null;
                    }
                    Iterator it = ((List) AccessToken.Companion
                        .getLoginHistories(context))
                        .iterator();
                    while (it.hasNext())
                    {
                        LoginHistory next = (LoginHistory) it.next();
                        // Only history entries with provider type 1 are compared with the current
                        // user's member number; the first match is deleted and the loop stops.
                        if (next.getProviderType() == 1)
                        {
                            Long memberNumber = next.getMemberNumber();
                            AccessToken accessToken = Auth.getAccessToken();
                            User user;
                            // With no token or user, the comparison is against null, so only
                            // entries whose member number is also null match.
                            if (Intrinsics.areEqual(
                                memberNumber,
                                accessToken != null && (user = accessToken.getUser()) != null ?
                                user.getMemberNumber() :
                                null))
                            {
                                Context historyContext = fragment.attachedContext;
                                if (historyContext == null)
                                {
                                    Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                                    throw null;
                                }
                                AccessToken.Companion
                                    .deleteLoginHistories(historyContext,
                                        CollectionsKt.listOf(next)
                                    );
                                break;
                            }
                        }
                    }
                    Context logoutContext = fragment.attachedContext;
                    if (logoutContext == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                        throw null;
                    }
                    // Logout comes after the history cleanup, so the token is still present for
                    // the member-number comparison above.
                    Auth.logout(logoutContext);
                    EmailUI emailUI = EmailUI.INSTANCE;
                    VerifyConfirmFragment verifyConfirmFragment = fragment;
                    // This branch was entered because isAnotherEmail returned true, so the ternary
                    // shows the masked address unless that check now returns false.
                    emailUI.showAnotherEmailVerifySuccessfully(verifyConfirmFragment,
                        verifyConfirmFragment.isAnotherEmail() ?
                        fragment.maskingEmail(fragment.getEmail()) :
                        fragment.getEmail(),
                        new VerifyConfirmCloseHandler(fragment)
                    );
                }
                else
                {
                    // Same-email path: the stored token is rebuilt with verifiedEmail set to true
                    // on the user's email account and saved, so later reads see the verified state. With no token,
                    // only the success dialog is shown.
                    AccessToken accessToken = Auth.getAccessToken();
                    if (accessToken != null)
                    {
                        VerifyConfirmFragment verifyConfirmFragment = fragment;
                        JSONObject userJson = accessToken.getUser().toJSONObject();
                        Utils.INSTANCE.updateAccessTokenJsonObject(userJson,
                            "verifiedEmail",
                            true
                        );
                        JSONObject accessTokenJson = accessToken.toJSONObject();
                        StoveJSONObjectKt.putIgnoreException(accessTokenJson, "user", userJson);
                        // A new AccessToken is built from the edited JSON instead of changing the
                        // current object, and Auth.setAccessToken then stores it.
                        AccessToken updatedAccessToken = new AccessToken(accessTokenJson);
                        Context context = verifyConfirmFragment.attachedContext;
                        if (context == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                            throw null;
                        }
                        Auth.setAccessToken(context, updatedAccessToken);
                    }
                    EmailUI.INSTANCE.showEmailVerifySuccessfully(fragment, new VerifyConfirmSuccessHandler(fragment));
                }
            }
            else
            {
                // A flag that is not true on a successful Result shows the incomplete dialog, and
                // its outcome is discarded.
                EmailUI.INSTANCE.showEmailVerificationIncomplete(fragment, DiscardResultHandler.INSTANCE);
            }
        }
        else
        {
            // Failures go to OperationUI.handleResult with VerifyConfirmCloseHandler2, which
            // receives both the Result and the fragment.
            OperationUI.handleResult(fragment,
                result,
                new VerifyConfirmCloseHandler2(result,
                    fragment
                ));
        }
        return Unit.INSTANCE;
    }
}
