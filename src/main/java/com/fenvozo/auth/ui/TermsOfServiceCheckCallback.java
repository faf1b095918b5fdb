/*
 * Decides, once terms data has been fetched, whether to show the terms of service screen. It joins
 * the sequence numbers of the returned terms into a comma list and reads the current user's
 * verified age flag. When terms are pending or age is not verified, it shows the terms UI in the
 * activity with the distinct service ids and the sequence list. Otherwise it calls the agree
 * handler directly with the result and an empty list.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.User;
import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class TermsOfServiceCheckCallback extends Lambda<Unit> implements Function2<Result, List<? extends TermsOfServiceData>, Unit> {
    public final TermsOfServiceAgreeHandler2 $callback;
    public final Activity $this_checkTermsOfServiceIfNeeded;

    public TermsOfServiceCheckCallback(Activity activity, TermsOfServiceAgreeHandler2 termsOfServiceAgreeHandler2) {
        super(2);
        this.$this_checkTermsOfServiceIfNeeded = activity;
        this.$callback = termsOfServiceAgreeHandler2;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Result result, List<? extends TermsOfServiceData> list) {
        handle(result, (List<TermsOfServiceData>) list);
        return Unit.INSTANCE;
    }

    public final void handle(Result result, List<TermsOfServiceData> list) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        String sequences;
        // A failed result or an empty list leaves the sequence string empty, so only the age check
        // can open the screen. For example, terms with sequences 3 and 7 give 3,7, and the limit
        // of -1 means the text is never cut off with the ... marker.
        if (result.isSuccessful() && !list.isEmpty()) {
            ArrayList sequenceList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                sequenceList.add(Integer.valueOf(((TermsOfServiceData) iterator.next()).getSequence()));
            }
            sequences = CollectionsKt.joinToString(sequenceList, ",", "", "", -1, "...", null);
        } else {
            sequences = "";
        }
        AccessToken accessToken = Auth.getAccessToken();
        User user;
        boolean verifiedAge;
        // A missing access token or user counts as not age-verified, which opens the screen.
        if (accessToken != null && (user = accessToken.getUser()) != null) {
            verifiedAge = user.getVerifiedAge();
        } else {
            verifiedAge = false;
        }
        // Shows the terms screen when terms are pending or the age is not verified yet
        if (sequences.length() > 0 || !verifiedAge) {
            ArrayList serviceIdList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                serviceIdList.add(((TermsOfServiceData) iterator.next()).getServiceId());
            }
            // Service ids go through a set, so each id appears once; two terms from the same
            // service yield that id a single time.
            String serviceIds = CollectionsKt.joinToString(CollectionsKt.toSet(serviceIdList), ",", "", "", -1, "...", null);
            Activity activity = this.$this_checkTermsOfServiceIfNeeded;
            TermsOfServiceUI.showInActivity(activity, serviceIds, null, null, sequences, this.$callback);
        } else {
            this.$callback.invoke(result, EmptyList.INSTANCE);
        }
    }
}
