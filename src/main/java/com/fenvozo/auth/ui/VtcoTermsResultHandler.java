/*
 * Handles the terms-of-service reply during a VTCO login or link, holding the fragment and the
 * provider being registered. On entry, progress visibility is set to 8. On success, it copies
 * birth, nation and email_verify_token from the Result's user info into the provider map, sets
 * visibility to 0 and calls doRegister with the agreed list. A cancel equal to EmailUI's close-all
 * result pops the fragment and passes that result to the listener. Any other cancel only logs a
 * view event, and other failures go to OperationUI.handleResult with DiscardResultCallback2.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class VtcoTermsResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final VTCOLoginFragment fragment;
    public final Provider provider;

    public VtcoTermsResultHandler(VTCOLoginFragment vTCOLoginFragment, Provider provider2) {
        super(2);
        this.fragment = vTCOLoginFragment;
        this.provider = provider2;
    }

    public final Unit invoke(Object obj, Object obj2) {
        String str;
        String str2;
        String str3;
        Result result = (Result) obj;
        List list = (List) obj2;
        Intrinsics.checkNotNullParameter(result, "termsOfServiceResult");
        Intrinsics.checkNotNullParameter(list, "list");
        this.fragment.setProgressVisibility(8);
        if (result.isSuccessful()) {
            Map<String, String> userInfo = result.getUserInfo();
            // Each value falls back to "" when the user info map is missing or lacks the key, so
            // both cases are handled the same way.
            if (userInfo == null || (str = (String) userInfo.get("birth")) == null) {
                str = "";
            }
            Map<String, String> userInfo2 = result.getUserInfo();
            if (userInfo2 == null || (str2 = (String) userInfo2.get("nation")) == null) {
                str2 = "";
            }
            Map<String, String> userInfo3 = result.getUserInfo();
            String str4 = (userInfo3 == null || (str3 = (String) userInfo3.get("email_verify_token")) == null) ? "" : str3;
            // Only non-empty values are added. An empty birth leaves any existing "birth" entry
            // untouched, while a non-empty one overwrites it because plus replaces existing keys.
            if (str.length() > 0) {
                this.provider.setMap(MapsKt.plus(this.provider.getMap(), new Pair("birth", str)));
            }
            if (str2.length() > 0) {
                this.provider.setMap(MapsKt.plus(this.provider.getMap(), new Pair("nation", str2)));
            }
            if (str4.length() > 0) {
                this.provider.setMap(MapsKt.plus(this.provider.getMap(), new Pair("email_verify_token", str4)));
            }
            this.fragment.setProgressVisibility(0);
            this.fragment.doRegister(this.provider, list, false);
        } else if (result.isCanceled()) {
            EmailUI emailUI = EmailUI.INSTANCE;
            if (Intrinsics.areEqual(result, emailUI.getCloseAllResult())) {
                this.fragment.popBackStack();
                Function3 listener = this.fragment.getListener();
                if (listener != null) {
                    listener.invoke(emailUI.getCloseAllResult(), null, MapsKt.emptyMap());
                }
            } else {
                VTCOLoginFragment vTCOLoginFragment = this.fragment;
                vTCOLoginFragment.logLoginEvent(vTCOLoginFragment.isLink() ? "view.vtco.link" : "view.vtco.signin");
            }
        } else {
            OperationUI.handleResult(this.fragment, result, DiscardResultCallback2.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
