/*
 * Checks a result from VTCOLoginFragment's flow for the sanctioned marker. Only when the result's
 * userInfo equals AuthUI.getSanctioned() does it close the fragment and pass the result to the
 * fragment's three-argument listener, with a null second argument and an empty map.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.collections.MapsKt;

public final class SanctionedUserHandler2 extends Lambda<Unit> implements Function1<Object, Unit> {

    public final VTCOLoginFragment fragment;

    public SanctionedUserHandler2(VTCOLoginFragment vTCOLoginFragment) {
        super(1);
        this.fragment = vTCOLoginFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "handleResult");
        Map<String, String> userInfo = result.getUserInfo();
        // A result with null userInfo, or with a non-matching map, is ignored: the fragment stays
        // open and no listener runs.
        if (userInfo != null) {
            VTCOLoginFragment vTCOLoginFragment = this.fragment;
            // Map equality compares entries, so any map with the same keys and values matches.
            if (userInfo.equals(AuthUI.getSanctioned())) {
                vTCOLoginFragment.popBackStack();
                Function3 listener = vTCOLoginFragment.getListener();
                if (listener != null) {
                    listener.invoke(result, null, MapsKt.emptyMap());
                }
            }
        }
        return Unit.INSTANCE;
    }
}
