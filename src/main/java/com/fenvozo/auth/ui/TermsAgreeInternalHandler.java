/*
 * Decides, after a terms check, whether the user must still see the terms-of-service screen. It
 * joins the sequences of the returned terms into a comma string and reads the age-verified flag
 * from the current access token. If terms remain or the age is unverified, it shows
 * TermsOfServiceUI in the fragment with a service id list. Otherwise it passes the Result straight
 * to the callback with an empty list. A fragment that is no longer added gets a canceled Result
 * instead of the screen.
 */
package com.fenvozo.auth.ui;

import androidx.fragment.app.Fragment;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.User;
import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class TermsAgreeInternalHandler extends Lambda<Unit> implements Function2<Object, Object, Unit>
{
    public final Fragment fragment;
    public final TermsOfServiceAgreeHandler callback;

    public TermsAgreeInternalHandler(
        final Fragment fragment, final TermsOfServiceAgreeHandler callback
    )
    {
        super(2);
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(final Object obj, final Object obj2)
    {
        Result result = (Result) obj;
        List list = (List) obj2;
        String terms;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        // A failed Result or an empty list yields an empty terms string, meaning no terms remain;
        // a successful list with sequences 3 and 7 gives 3,7.
        if (!result.isSuccessful() || list.isEmpty())
        {
            terms = "";
        }
        else
        {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(
                    list
                , 10));
            Iterator it = list.iterator();
            while (it.hasNext())
            {
                arrayList.add(Integer.valueOf(
                    ((TermsOfServiceData) it.next()).getSequence()
                ));
            }
            // A limit of -1 means no truncation, so every sequence appears in the string.
            terms = CollectionsKt.joinToString(
                    arrayList,
                    ",", "", "", -1, "...", null);
        }
        AccessToken accessToken = Auth.getAccessToken();
        User user;
        boolean verifiedAge;
        // A missing token or user counts as not age-verified, which forces the terms screen below.
        if (accessToken != null && (user = accessToken.getUser()) != null)
        {
            verifiedAge = user.getVerifiedAge();
        }
        else
        {
            verifiedAge = false;
        }

        // Continue when there are terms of service left to agree to or the age is not verified
        if (terms.length() > 0 || !verifiedAge)
        {
            if (TermsOfServiceUI.INSTANCE.isFragmentNotAdded(fragment))
            {
                callback.invoke(Result.Companion.getCanceledResult(), CollectionsKt.emptyList());
            }
            else
            {
                // Service ids are taken from the list whatever the result was, and toSet removes
                // duplicates before they are joined with commas.
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator it2 = list.iterator();
                while (it2.hasNext())
                {
                    arrayList2.add(((TermsOfServiceData) it2.next()).getServiceId());
                }
                String serviceIds = CollectionsKt.joinToString(CollectionsKt.toSet(arrayList2), ",", "", "", -1, "...", null);
                String servicesId = Constants.INSTANCE.get("service_id", "");
                // With a blank joined list, servicesId stays as the configured service_id value.
                if (!StringsKt.isBlank(serviceIds))
                {
                    // Each id is trimmed before comparing, so a list a,b with service_id b stays
                    // a,b, while with service_id c it becomes a,b,c.
                    List idList = StringsKt.split(serviceIds, new char[]{','}, false, 0);
                    boolean listed = false;
                    for (Object id : idList)
                    {
                        if (Intrinsics.areEqual(StringsKt.trim((String) id).toString(), servicesId))
                        {
                            listed = true;
                            break;
                        }
                    }
                    // The configured service id is appended unless it is already listed
                    servicesId = listed ? serviceIds : serviceIds + "," + servicesId;
                }

                Logger.traceWithDefaults(Logger.INSTANCE,
                    LogLevel.DEBUG,
                    TermsOfServiceUI.getTag() + ".agreeInternal",
                    null,
                    MapsKt.mapOf(
                            new Pair("servicesId", servicesId),
                            new Pair("verifiedAge", Boolean.valueOf(verifiedAge))
                        ),
                    null,
                    20);
                // The callback is passed on, so the terms screen reports its own outcome to it
                // instead of this handler.
                TermsOfServiceUI.showInFragment(
                    fragment,
                    servicesId,
                    null,
                    null,
                    terms,
                    callback
                );
            }
        }
        else
        {
            // No terms remain and the age is verified, so the original Result is returned with an
            // empty list instead of the received one.
            callback.invoke(result, CollectionsKt.emptyList());
        }
        return Unit.INSTANCE;
    }
}
